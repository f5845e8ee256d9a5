/*
 * Creates a SemaforViewModel for Koin, obtaining its AudioRepository from the scope passed to
 * invoke and disregarding the DefinitionParameters argument.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.semafor.SemaforViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SemaforViewModelFactory : Function2<Scope, DefinitionParameters, SemaforViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters) = SemaforViewModel(scope.get(AudioRepository::class))
}
