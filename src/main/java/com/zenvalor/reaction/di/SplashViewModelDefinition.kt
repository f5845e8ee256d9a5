/*
 * Koin factory for SplashViewModel, fitting Function2 so the ViewModel module can invoke it.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.splash.SplashViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplashViewModelDefinition : Function2<Scope, DefinitionParameters, SplashViewModel> {
    /**
     * Built with no arguments; scope and params are accepted but never read.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SplashViewModel =
        SplashViewModel()
}
