/*
 * Holds the mutable state of one aiming dot: whether it is shown and whether it was tapped.
 */
package com.zenvalor.reaction.ui.fastAiming.adapter

class AimModel {
    var visible: Boolean = false
    var clicked: Boolean = false
}
