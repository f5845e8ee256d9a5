/*
 * Factory object giving Koin a FigureViewModel from a scope and parameters.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.figure.FigureViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FigureViewModelDefinition : Function2<Scope, DefinitionParameters, FigureViewModel> {
    /**
     * A new instance per call, with its dependency fetched from scope; params goes unread.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): FigureViewModel =
        FigureViewModel(scope.get())
}
