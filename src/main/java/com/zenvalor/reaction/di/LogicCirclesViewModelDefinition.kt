package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.logicCircles.CirclesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LogicCirclesViewModelDefinition :
    Function2<Scope, DefinitionParameters, CirclesViewModel> {
    /**
     * Produces CirclesViewModel; its dependency is resolved from p1 by declared type.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): CirclesViewModel =
        CirclesViewModel(p1.get())
}
