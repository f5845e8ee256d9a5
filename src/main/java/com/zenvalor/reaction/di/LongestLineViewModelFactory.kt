/*
 * Koin factory function for LongestLineViewModel whose only dependency, AudioRepository, is looked
 * up in the scope handed to invoke.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.longestLine.LongestLineViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LongestLineViewModelFactory : Function2<Scope, DefinitionParameters, LongestLineViewModel> {
    /**
     * Each call constructs a new view model; DefinitionParameters are not consulted.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): LongestLineViewModel =
        LongestLineViewModel(scope.get(AudioRepository::class))
}
