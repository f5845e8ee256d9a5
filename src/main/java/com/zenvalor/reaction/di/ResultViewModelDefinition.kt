package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.result.ResultsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ResultViewModelDefinition :
    Function2<Scope, DefinitionParameters, ResultsViewModel> {
    /**
     * Produces ResultsViewModel; its single argument is resolved from scope by type.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ResultsViewModel =
        ResultsViewModel(scope.get())
}
