/*
 * Koin definition returning a SameFiguresViewModel that is constructed with the AudioRepository
 * resolved from the calling scope; injection parameters are left unused.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.sameFigure.SameFiguresViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SameFigureViewModelFactory : Function2<Scope, DefinitionParameters, SameFiguresViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters) = SameFiguresViewModel(scope.get(AudioRepository::class))
}
