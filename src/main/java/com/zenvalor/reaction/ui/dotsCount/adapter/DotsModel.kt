/*
 * Holds a cell's shown text and a mutable isRight flag.
 */
package com.zenvalor.reaction.ui.dotsCount.adapter

data class DotsModel(
    val number: String,
    var isRight: Boolean,
)
