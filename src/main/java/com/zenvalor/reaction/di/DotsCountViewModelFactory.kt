/*
 * Supplies Koin with a definition function that builds a DotsCountViewModel, resolving its
 * AudioRepository from the scope the definition runs in.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.dotsCount.DotsCountViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DotsCountViewModelFactory : Function2<Scope, DefinitionParameters, DotsCountViewModel> {
    /**
     * The parameters argument is ignored, so values passed at injection time never reach the view
     * model.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) = DotsCountViewModel(scope.get(AudioRepository::class))
}
