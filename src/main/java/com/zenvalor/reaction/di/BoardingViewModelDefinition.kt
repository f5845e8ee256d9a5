/*
 * Supplies the Koin factory for BoardingViewModel as a plain function of scope and parameters.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.boarding.BoardingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BoardingViewModelDefinition :
    Function2<Scope, DefinitionParameters, BoardingViewModel> {
    /**
     * No constructor arguments, so neither scope nor params is read; every call returns a new
     * instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): BoardingViewModel = BoardingViewModel()
}
