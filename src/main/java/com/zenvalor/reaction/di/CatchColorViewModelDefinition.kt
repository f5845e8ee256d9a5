/*
 * Koin factory for CatchColorViewModel, written as a Function2 object so a viewModel definition
 * can call it.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.catchColor.CatchColorViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CatchColorViewModelDefinition :
    Function2<Scope, DefinitionParameters, CatchColorViewModel> {
    /**
     * scope.get() resolves the one constructor argument by its inferred type; params is unused.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): CatchColorViewModel =
        CatchColorViewModel(scope.get())
}
