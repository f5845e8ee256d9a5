/*
 * Builds a SpatialViewModel for Koin from the scope's AudioRepository.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.audio.AudioRepository
import com.zenvalor.reaction.ui.spatialImagination.SpatialViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SpatialImaginationViewModelFactory : Function2<Scope, DefinitionParameters, SpatialViewModel> {
    /**
     * Lookup goes through the provided scope, so an AudioRepository must be resolvable there;
     * DefinitionParameters are not read.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SpatialViewModel =
        SpatialViewModel(scope.get(AudioRepository::class))
}
