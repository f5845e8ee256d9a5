package com.zenvalor.reaction.ui.swipe

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/**
 * Turns a fling into the direction it went most: sideways or up and down.
 */
open class SwipeListener : GestureDetector.SimpleOnGestureListener() {

    open fun onSwipe(direction: Direction): Boolean = false

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null) return false
        val dx = e2.x - e1.x
        val dy = e2.y - e1.y
        return if (abs(dx) > abs(dy)) {
            onSwipe(if (dx > 0) Direction.right else Direction.left)
        } else {
            onSwipe(if (dy > 0) Direction.down else Direction.up)
        }
    }
}
