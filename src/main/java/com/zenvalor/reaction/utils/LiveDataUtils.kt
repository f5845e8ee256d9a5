/*
 * Observes LiveData but only calls back for values that are not null.
 */
package com.zenvalor.reaction.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LiveData<T>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) {
        if (it != null) observer(it)
    }
}
