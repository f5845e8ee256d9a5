/*
 * Builds NumbersOrderViewModel for Koin from the resolving scope, one instance per call.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.numbersOrder.NumbersOrderViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NumbersOrderViewModelDefinition :
    Function2<Scope, DefinitionParameters, NumbersOrderViewModel> {
    /**
     * The dependency must be registered in some loaded module, or scope.get() throws at creation.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): NumbersOrderViewModel =
        NumbersOrderViewModel(scope.get())
}
