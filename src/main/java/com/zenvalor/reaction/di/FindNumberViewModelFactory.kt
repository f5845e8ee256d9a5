/*
 * Builds a FindNumberViewModel whenever Koin invokes this definition, fetching AudioRepository
 * from the supplied scope and leaving the parameters untouched.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.findNumber.FindNumberViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FindNumberViewModelFactory : Function2<Scope, DefinitionParameters, FindNumberViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters) = FindNumberViewModel(scope.get(AudioRepository::class))
}
