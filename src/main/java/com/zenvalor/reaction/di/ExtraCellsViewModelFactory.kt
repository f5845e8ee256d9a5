/*
 * Creates an ExtraCellsViewModel for Koin from the AudioRepository registered in the given scope.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.extraCells.ExtraCellsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ExtraCellsViewModelFactory : Function2<Scope, DefinitionParameters, ExtraCellsViewModel> {
    /**
     * Resolution fails inside Koin if that scope has no AudioRepository definition; params are
     * unused.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ExtraCellsViewModel = ExtraCellsViewModel(scope.get(AudioRepository::class))
}
