package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.menu.MenuViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MenuViewModelDefinition :
    Function2<Scope, DefinitionParameters, MenuViewModel> {
    /**
     * Needs no injected dependencies, so p1 and p2 go unused.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): MenuViewModel =
        MenuViewModel()
}
