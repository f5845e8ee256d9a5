package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.fastClick.FastClickViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FastClickViewModelDefinition :
    Function2<Scope, DefinitionParameters, FastClickViewModel> {
    /**
     * Injection-time parameters in p2 are ignored; only the scope supplies dependencies.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): FastClickViewModel =
        FastClickViewModel(p1.get())
}
