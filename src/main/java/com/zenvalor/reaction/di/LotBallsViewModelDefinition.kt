/*
 * Koin factory that creates LotBallsViewModel whenever the matching viewModel definition is
 * resolved.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.lotBalls.LotBallsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LotBallsViewModelDefinition :
    Function2<Scope, DefinitionParameters, LotBallsViewModel> {
    /**
     * Its single constructor argument is looked up in scope by type; params is ignored.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): LotBallsViewModel =
        LotBallsViewModel(scope.get())
}
