/*
 * Builds a HistoryViewModel from the scope's DbBridge, the only factory here using database access
 * rather than AudioRepository.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.repository.db.DbBridge
import com.zenvalor.reaction.ui.results.HistoryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ResultsViewModelFactory : Function2<Scope, DefinitionParameters, HistoryViewModel> {
    /**
     * Params are ignored.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        HistoryViewModel(scope.get(DbBridge::class))
}
