package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.schulte.SchulteViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SchulteViewModelDefinition :
    Function2<Scope, DefinitionParameters, SchulteViewModel> {
    /**
     * params is ignored; the one dependency is resolved from the scope by type.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SchulteViewModel =
        SchulteViewModel(scope.get())
}
