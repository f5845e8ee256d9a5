/*
 * Pairs the text a cell shows with its isRight flag.
 */
package com.zenvalor.reaction.ui.equalNumbers.adapter

data class NumberModel(
    val symbol: String,
    val isRight: Boolean
)
