package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.menu.MenuViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MenuViewModelDefinition :
    Function2<Scope, DefinitionParameters, MenuViewModel> {
    /**
     * Needs no injected dependencies, so scope and params go unused.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MenuViewModel =
        MenuViewModel()
}
