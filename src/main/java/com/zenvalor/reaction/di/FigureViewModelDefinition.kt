package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.figure.FigureViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FigureViewModelDefinition : Function2<Scope, DefinitionParameters, FigureViewModel> {
    /**
     * Koin fails creation if no definition matches the constructor's parameter type.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): FigureViewModel =
        FigureViewModel(p1.get())
}
