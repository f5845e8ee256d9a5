/*
 * Pairs a symbol with a mutable flag marking whether it is right.
 */
package com.zenvalor.reaction.utils

data class MathModel(
    val symbol: String,
    var isRight: Boolean
)
