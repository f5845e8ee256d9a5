/*
 * Koin factory for MovingFigureViewModel, shaped as Function2 to plug into a viewModel definition.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.movingFigure.MovingFigureViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MovingFigureViewModelDefinition :
    Function2<Scope, DefinitionParameters, MovingFigureViewModel> {
    /**
     * scope.get() takes its wanted type from the constructor parameter; params is never consulted.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): MovingFigureViewModel =
        MovingFigureViewModel(scope.get())
}
