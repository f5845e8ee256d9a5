package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.math.MathViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MathViewModelDefinition :
    Function2<Scope, DefinitionParameters, MathViewModel> {
    /**
     * Dependency comes from p1 by inferred type; parameters in p2 unused.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): MathViewModel =
        MathViewModel(p1.get())
}
