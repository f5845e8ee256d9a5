package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.colorCirclesCount.ColorCirclesCountViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ColorCirclesCountViewModelDefinition :
  Function2<Scope, DefinitionParameters, ColorCirclesCountViewModel> {
  /**
   * Builds ColorCirclesCountViewModel; its one dependency is looked up in the scope by type.
   */
  override fun invoke(scope: Scope, params: DefinitionParameters): ColorCirclesCountViewModel =
    ColorCirclesCountViewModel(scope.get())
}
