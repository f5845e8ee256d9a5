package com.zenvalor.reaction.view

/**
 * The colour of one quarter of a CircleView.
 */
enum class ColorType {
    YELLOW, GREEN, BLUE, RED
}
