package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.settings.SettingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsViewModelDefinition :
    Function2<Scope, DefinitionParameters, SettingsViewModel> {
    /**
     * Built without dependencies; p1 and p2 are accepted only to fit Function2.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): SettingsViewModel =
        SettingsViewModel()
}
