package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.colorTextTest.ColorTextViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ColorTextTestViewModelDefinition :
    Function2<Scope, DefinitionParameters, ColorTextViewModel> {
    /**
     * p1.get() resolves the constructor argument by its declared type; p2 is unused.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): ColorTextViewModel =
        ColorTextViewModel(p1.get())
}
