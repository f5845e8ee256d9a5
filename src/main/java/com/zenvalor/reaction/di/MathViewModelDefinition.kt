package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.math.MathViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MathViewModelDefinition :
    Function2<Scope, DefinitionParameters, MathViewModel> {
    /**
     * Dependency comes from scope by inferred type; parameters in params unused.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MathViewModel =
        MathViewModel(scope.get())
}
