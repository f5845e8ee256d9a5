/*
 * Names each kind of test that TestModel carries as its type. Constant names and order set each
 * value's name() and ordinal(), so renaming or reordering changes both.
 */
package com.zenvalor.reaction.models

enum class TestType {
    FIND_COLOR,
    FIND_NUMBER,
    CATCH_COLOR,
    CHANGE_COLOR,
    COLOR_MATCHING_TEXT,
    SOUND,
    SENSATION,
    FIGURE_CHANGE,
    MOVING_BALL,
    SCHULTE_TABLE,
    MATH,
    EYE_MEMORY,
    LOT_BALLS,
    CIRCLES,
    SWIPE,
    EXTRA_CELLS,
    AIMING,
    MEMORY,
    PERIPHERAL_VISION,
    LONGEST_LINE,
    F1_SEMAFOR,
    SPATIAL_IMAGINATION,
    SIX_DOTS,
    TAPPER,
    EQUAL_NUMBER,
    DOTS_COUNT,
    SAME_SHAPES,
    COLOR_FRAMES_COUNT,
    FAST_CLICK,
    MORE_100,
    SHAKE,
    NUMBERS_ORDER,
}
