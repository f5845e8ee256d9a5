/*
 * Supplies Koin with a TapViewModel built around the AudioRepository found in the given scope; the
 * definition parameters are never used.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.tap.TapViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TapViewModelFactory : Function2<Scope, DefinitionParameters, TapViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters) = TapViewModel(scope.get(AudioRepository::class))
}
