package com.zenvalor.reaction.models

import com.zenvalor.reaction.view.ColorType

/**
 * One ring of the logic circles board: its cell, its four quarter colours and its rotation.
 * realPosition is the solved angle, randomPosition the angle shown.
 */
class CircleModel {
    var positon: Int = 0
    var randomPosition: Float = 0f
    var realPosition: Float = 0f
    var showResult: Boolean = false
    var colorArray: ArrayList<ColorType>? = null
}
