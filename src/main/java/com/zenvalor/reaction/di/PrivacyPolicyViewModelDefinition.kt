/*
 * Koin factory for PrivacyPolicyViewModel, kept as Function2 so it fits the module's viewModel
 * entries.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.privacyPolicy.PrivacyPolicyViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PrivacyPolicyViewModelDefinition :
    Function2<Scope, DefinitionParameters, PrivacyPolicyViewModel> {
    /**
     * Takes no dependencies, so scope and params exist only to satisfy the Function2 signature.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): PrivacyPolicyViewModel =
        PrivacyPolicyViewModel()
}
