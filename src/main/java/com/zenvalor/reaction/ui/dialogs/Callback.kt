/*
 * Functional interface whose single method signals that some work has completed.
 */
package com.zenvalor.reaction.ui.dialogs

fun interface Callback {
    fun onComplete()
}
