/*
 * Definition function Koin calls to obtain a SixDotsViewModel, injecting the AudioRepository it
 * finds in the given scope.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.sixDots.SixDotsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SixDotsViewModelFactory : Function2<Scope, DefinitionParameters, SixDotsViewModel> {
    /**
     * The params argument plays no part in construction.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SixDotsViewModel =
        SixDotsViewModel(scope.get(AudioRepository::class))
}
