/*
 * Mutable item with an id, colour resource (default -1), flag and text.
 */
package com.zenvalor.reaction.models

import androidx.annotation.ColorRes

class ItemModel(
    var id: Int,
    @ColorRes var color: Int = -1,
    var isTurnedOn: Boolean = false
) {
    var text: String = ""
}
