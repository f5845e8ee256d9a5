package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.schulte.SchulteViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SchulteViewModelDefinition :
    Function2<Scope, DefinitionParameters, SchulteViewModel> {
    /**
     * p2 is ignored; the one dependency is resolved from the scope by type.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): SchulteViewModel =
        SchulteViewModel(p1.get())
}
