package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.logicCircles.CirclesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LogicCirclesViewModelDefinition :
    Function2<Scope, DefinitionParameters, CirclesViewModel> {
    /**
     * Produces CirclesViewModel; its dependency is resolved from scope by declared type.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): CirclesViewModel =
        CirclesViewModel(scope.get())
}
