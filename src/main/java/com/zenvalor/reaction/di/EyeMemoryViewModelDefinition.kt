package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.eyeMemory.EyeMemoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EyeMemoryViewModelDefinition :
    Function2<Scope, DefinitionParameters, EyeMemoryViewModel> {
    /**
     * get() infers the wanted type from EyeMemoryViewModel's constructor parameter; p2 ignored.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): EyeMemoryViewModel =
        EyeMemoryViewModel(p1.get())
}
