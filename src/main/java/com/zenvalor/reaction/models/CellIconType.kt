package com.zenvalor.reaction.models

/**
 * The way an extra-cells triangle points.
 */
enum class CellIconType {
    TOP, LEFT, RIGHT, DOWN
}
