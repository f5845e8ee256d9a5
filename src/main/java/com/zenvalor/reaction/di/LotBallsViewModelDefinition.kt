package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.lotBalls.LotBallsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LotBallsViewModelDefinition :
    Function2<Scope, DefinitionParameters, LotBallsViewModel> {
    /**
     * One dependency, looked up in the scope by type each time this runs.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): LotBallsViewModel =
        LotBallsViewModel(p1.get())
}
