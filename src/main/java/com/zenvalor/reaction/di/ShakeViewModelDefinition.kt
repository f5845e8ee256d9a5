/*
 * Factory object producing ShakeViewModel for Koin's viewModel definition.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.shake.ShakeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShakeViewModelDefinition : Function2<Scope, DefinitionParameters, ShakeViewModel> {
    /**
     * Dependency comes from scope by its inferred type; the injection parameters in params are
     * unused.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ShakeViewModel =
        ShakeViewModel(scope.get())
}
