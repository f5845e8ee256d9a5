package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.settings.SettingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsViewModelDefinition :
    Function2<Scope, DefinitionParameters, SettingsViewModel> {
    /**
     * Built without dependencies; scope and params are accepted only to fit Function2.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SettingsViewModel =
        SettingsViewModel()
}
