package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.colorTextTest.ColorTextViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ColorTextTestViewModelDefinition :
    Function2<Scope, DefinitionParameters, ColorTextViewModel> {
    /**
     * scope.get() resolves the constructor argument by its declared type; params is unused.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ColorTextViewModel =
        ColorTextViewModel(scope.get())
}
