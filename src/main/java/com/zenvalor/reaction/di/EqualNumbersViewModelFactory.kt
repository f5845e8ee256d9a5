/*
 * Koin definition function that creates an EqualNumberViewModel, asking the current scope for the
 * AudioRepository it needs and ignoring any injection parameters.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.equalNumbers.EqualNumberViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EqualNumbersViewModelFactory : Function2<Scope, DefinitionParameters, EqualNumberViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters) = EqualNumberViewModel(scope.get(AudioRepository::class))
}
