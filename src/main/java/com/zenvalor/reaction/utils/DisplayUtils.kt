/*
 * Converts a density-independent length to pixels by multiplying it by the screen's density
 * factor.
 */
package com.zenvalor.reaction.utils

import android.content.Context

fun dpToPx(context: Context, dp: Float): Float {
    val metrics = context.resources.displayMetrics
    return dp * metrics.density
}
