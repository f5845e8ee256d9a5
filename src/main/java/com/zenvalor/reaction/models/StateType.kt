package com.zenvalor.reaction.models

/**
 * A test's state in the menu; the constant's name is what settings store.
 */
enum class StateType {
    CLOSED, OPENED, PASSED
}
