/*
 * Builds a grid of four-colour circles and reads which colour faces each side after rotation.
 * generateCircles fills the grid row by row and copies colours from the cell to the left and the
 * cell above, so neighbouring cells share colours. The side getters then use the rotation picked
 * here to map stored quarters to screen sides.
 */
package com.zenvalor.reaction.utils

import com.zenvalor.reaction.models.CircleModel
import com.zenvalor.reaction.view.ColorType
import kotlin.random.Random

// Quarter 3 repeats the left neighbour's quarter 1 and quarter 0 repeats the upper neighbour's quarter 2.
fun generateCircles(spanCount: Int, rowCount: Int, excluded: MutableList<Int>?): List<CircleModel?> {
    val list = ArrayList<CircleModel?>()
    val size = spanCount * rowCount
    // Cells are built in index order, so list[i - 1] and list[i - spanCount] already exist when
    // read. For the first cell of a later row, i - 1 is the last cell of the row above.
    for (i in 0 until size) {
        if (i == 0) {
            val model = CircleModel()
            model.positon = i
            model.randomPosition = randomRotation()
            val color1 = randomColor()
            // pickRandomColorExcluding applies the exclusion only half the time, so this cell's
            // quarters may repeat a colour.
            val color2: ColorType = pickRandomColorExcluding(color1)
            val color3 = pickRandomColorExcluding(color1, color2)
            val color4 = pickRandomColorExcluding(color1, color2, color3)
            model.colorArray = arrayListOf(color1, color2, color3, color4)
            list.add(model)
        } else if (i < spanCount) {
            val model = CircleModel()
            model.positon = i
            model.randomPosition = randomRotation()
            val color1 = randomColor()
            val color2 = pickRandomColorExcluding(color1)
            val color3 = pickRandomColorExcluding(color1, color2, list[i - 1]!!.colorArray!![1])
            model.colorArray = arrayListOf(color1, color2, color3, list[i - 1]!!.colorArray!![1])
            list.add(model)
        } else {
            val model = CircleModel()
            model.positon = i
            model.randomPosition = randomRotation()
            val color1 = list[i - spanCount]!!.colorArray!![2]
            val color2 = list[i - 1]!!.colorArray!![1]
            val color3 = pickRandomColorExcluding(color1, color2)
            val color4 = pickRandomColorExcluding(color1, color2, color3)
            model.colorArray = arrayListOf(color1, color3, color4, color2)
            list.add(model)
        }
    }
    // Sorts the caller's list in place. Each index is set to null rather than removed, so the list
    // keeps spanCount * rowCount entries and positions stay aligned. An index outside that range
    // throws IndexOutOfBoundsException.
    excluded?.sort()
    excluded?.forEach {
        list[it] = null
    }
    return list
}

/**
 * At rotation 0 the quarters sit as bottom 0, top 1, left 2, right 3, and each 90° step shifts the
 * slot shown on every side, so at 90 the left side shows slot 1. Any value other than 90, 180 or
 * 270 reads as 0.
 */
fun getLeftColor(item: CircleModel): ColorType {
    return when (item.randomPosition) {
        90f -> {
            item.colorArray!![1]
        }
        180f -> {
            item.colorArray!![0]
        }
        270f -> {
            item.colorArray!![3]
        }
        else -> item.colorArray!![2]
    }
}

fun getRightColor(item: CircleModel): ColorType {
    return when (item.randomPosition) {
        90f -> {
            item.colorArray!![2]
        }
        180f -> {
            item.colorArray!![1]
        }
        270f -> {
            item.colorArray!![0]
        }
        else -> item.colorArray!![3]
    }
}

fun getTopColor(item: CircleModel): ColorType {
    return when (item.randomPosition) {
        90f -> {
            item.colorArray!![0]
        }
        180f -> {
            item.colorArray!![3]
        }
        270f -> {
            item.colorArray!![2]
        }
        else -> item.colorArray!![1]
    }
}

fun getBottomColor(item: CircleModel): ColorType {
    return when (item.randomPosition) {
        90f -> {
            item.colorArray!![3]
        }
        180f -> {
            item.colorArray!![2]
        }
        270f -> {
            item.colorArray!![1]
        }
        else -> item.colorArray!![0]
    }
}

private fun randomRotation(): Float {
    return when (Random.nextInt(4)) {
        0 -> {
            0f
        }
        1 -> {
            90f
        }
        2 -> {
            180f
        }
        else -> {
            270f
        }
    }
}

private fun randomColor(): ColorType {
    return when (Random.nextInt(4)) {
        0 -> ColorType.YELLOW
        1 -> ColorType.RED
        2 -> ColorType.GREEN
        else -> ColorType.BLUE
    }
}

/**
 * Half the time this ignores the exclusions and returns randomColor(). Otherwise it picks evenly
 * from the colours left over. If all four colours were excluded, nextInt(0) would throw, but
 * callers here pass at most three.
 */
fun pickRandomColorExcluding(
    vararg excludedItems: ColorType
): ColorType {
    val applyExclusions = Random.nextBoolean()
    return if (applyExclusions) {
        val items = ArrayList<ColorType>()
        items.add(ColorType.BLUE)
        items.add(ColorType.GREEN)
        items.add(ColorType.RED)
        items.add(ColorType.YELLOW)
        for (item in excludedItems) {
            items.remove(item)
        }
        val pos = Random.nextInt(items.size)
        items[pos]
    } else {
        randomColor()
    }
}
