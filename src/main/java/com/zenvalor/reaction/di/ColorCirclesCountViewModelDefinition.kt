package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.colorCirclesCount.AudioViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ColorCirclesCountViewModelDefinition :
  Function2<Scope, DefinitionParameters, AudioViewModel> {
  /**
   * Builds AudioViewModel; its one dependency is looked up in the scope by type.
   */
  override fun invoke(scope: Scope, params: DefinitionParameters): AudioViewModel =
    AudioViewModel(scope.get())
}
