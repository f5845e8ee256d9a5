package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.sound.SoundViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SoundViewModelDefinition :
    Function2<Scope, DefinitionParameters, SoundViewModel> {
    /**
     * Constructor argument is resolved by type from p1; p2 is never read.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): SoundViewModel =
        SoundViewModel(p1.get())
}
