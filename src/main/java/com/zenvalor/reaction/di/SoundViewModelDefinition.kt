package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.sound.SoundViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SoundViewModelDefinition :
    Function2<Scope, DefinitionParameters, SoundViewModel> {
    /**
     * Constructor argument is resolved by type from scope; params is never read.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SoundViewModel =
        SoundViewModel(scope.get())
}
