package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.findColor.FindColorViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FindColorViewModelDefinition :
    Function2<Scope, DefinitionParameters, FindColorViewModel> {
    /**
     * scope.get() picks the definition matching the constructor parameter type; params unused.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): FindColorViewModel =
        FindColorViewModel(scope.get())
}
