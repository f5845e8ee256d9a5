package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.sensation.SensationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SensationViewModelDefinition :
    Function2<Scope, DefinitionParameters, SensationViewModel> {
    /**
     * Resolved through scope at each ViewModel creation, so the dependency must be registered.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SensationViewModel =
        SensationViewModel(scope.get())
}
