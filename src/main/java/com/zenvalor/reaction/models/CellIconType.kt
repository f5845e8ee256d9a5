package com.zenvalor.reaction.models

/**
 * The way an extra-cells triangle points, and the side a longest-line board starts from.
 */
enum class CellIconType {
    TOP, LEFT, RIGHT, DOWN
}
