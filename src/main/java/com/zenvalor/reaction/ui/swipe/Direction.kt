package com.zenvalor.reaction.ui.swipe

/**
 * The way a swipe goes on screen.
 */
enum class Direction {
    up, down, left, right
}
