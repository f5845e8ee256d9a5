/*
 * Koin factory object that returns ChangeColorViewModel, registered under the name
 * ChangeColorTestViewModelDefinition.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.changeColorTest.ChangeColorViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChangeColorTestViewModelDefinition :
    Function2<Scope, DefinitionParameters, ChangeColorViewModel> {
    /**
     * Creation fails if scope holds no definition for the constructor's parameter type.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ChangeColorViewModel =
        ChangeColorViewModel(scope.get())
}
