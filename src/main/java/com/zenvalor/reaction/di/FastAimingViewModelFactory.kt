/*
 * Koin definition that yields an AimingViewModel, wiring in the scope's AudioRepository; the
 * DefinitionParameters passed by the caller are accepted but never read.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.fastAiming.AimingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FastAimingViewModelFactory : Function2<Scope, DefinitionParameters, AimingViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters) = AimingViewModel(scope.get(AudioRepository::class))
}
