/*
 * Holds one card's drawable and its matched, face-up and locked flags.
 */
package com.zenvalor.reaction.ui.memory

import androidx.annotation.DrawableRes

class MemoryCard {
    @DrawableRes
    var imageRes: Int = -1

    var matched: Boolean = false
    var faceUp: Boolean = false
    var locked: Boolean = false
}
