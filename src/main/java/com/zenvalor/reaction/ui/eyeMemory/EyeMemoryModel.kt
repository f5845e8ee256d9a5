/*
 * Mutable state for one grid cell, changed in place each round.
 */
package com.zenvalor.reaction.ui.eyeMemory

class EyeMemoryModel {
    var isTarget = false
    var isVisible = false
    var isSelected = false
}
