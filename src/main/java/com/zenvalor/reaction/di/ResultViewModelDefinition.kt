package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.result.ResultsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResultViewModelDefinition :
    Function2<Scope, DefinitionParameters, ResultsViewModel> {
    /**
     * Produces ResultsViewModel; its single argument is resolved from p1 by type.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): ResultsViewModel =
        ResultsViewModel(p1.get())
}
