/*
 * Mutable cell flags plus an icon type that starts as TOP.
 */
package com.zenvalor.reaction.models

class CellModel {
    var isHidded: Boolean = false
    var isNeedToSelect: Boolean = false
    var clickOnSelected: Boolean = false
    var type: CellIconType = CellIconType.TOP
}
