/*
 * Mutable item pairing an id, colour resource and word with a flag.
 */
package com.zenvalor.reaction.models

import androidx.annotation.ColorRes

class AssotItemModel(
    var id: Int,
    @ColorRes var color: Int = -1,
    var word: String,
    var isTurnedOn: Boolean = false
) {
    var text: String = ""
}
