package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.memory.MemoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MemoryViewModelDefinition :
    Function2<Scope, DefinitionParameters, MemoryViewModel> {
    /**
     * Dependency resolved from the scope by inferred type; params is not read.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MemoryViewModel =
        MemoryViewModel(scope.get())
}
