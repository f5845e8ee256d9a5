package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.eyeMemory.EyeMemoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EyeMemoryViewModelDefinition :
    Function2<Scope, DefinitionParameters, EyeMemoryViewModel> {
    /**
     * get() infers the wanted type from EyeMemoryViewModel's constructor parameter; params ignored.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): EyeMemoryViewModel =
        EyeMemoryViewModel(scope.get())
}
