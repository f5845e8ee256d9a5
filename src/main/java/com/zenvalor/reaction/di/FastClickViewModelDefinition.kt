package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.fastClick.FastClickViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FastClickViewModelDefinition :
    Function2<Scope, DefinitionParameters, FastClickViewModel> {
    /**
     * Injection-time parameters in params are ignored; only the scope supplies dependencies.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): FastClickViewModel =
        FastClickViewModel(scope.get())
}
