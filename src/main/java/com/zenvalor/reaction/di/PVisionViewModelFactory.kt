/*
 * Produces a PVisionViewModel for Koin by resolving AudioRepository through the given scope, with
 * the definition parameters passed in but ignored.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.pVision.PVisionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PVisionViewModelFactory : Function2<Scope, DefinitionParameters, PVisionViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters) = PVisionViewModel(scope.get(AudioRepository::class))
}
