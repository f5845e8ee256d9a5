/*
 * Koin factory that constructs a SwipeViewModel on each invocation, resolving AudioRepository from
 * the scope and ignoring whatever parameters accompany the request.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.swipe.SwipeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SwipeViewModelFactory : Function2<Scope, DefinitionParameters, SwipeViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SwipeViewModel =
        SwipeViewModel(scope.get(AudioRepository::class))
}
