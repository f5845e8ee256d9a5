package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.findColor.FindColorViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FindColorViewModelDefinition :
    Function2<Scope, DefinitionParameters, FindColorViewModel> {
    /**
     * p1.get() picks the definition matching the constructor parameter type; p2 unused.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): FindColorViewModel =
        FindColorViewModel(p1.get())
}
