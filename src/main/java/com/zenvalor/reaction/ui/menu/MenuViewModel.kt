/*
 * Reads and writes menu state held in the inherited settings object: launch count, rating and
 * tutorial flags, sound status and per-test progress. getTestState reports a different state when
 * store.isFlagSet() is true. setTestState never overwrites a PASSED test, so through this class a
 * passed state is permanent.
 */
package com.zenvalor.reaction.ui.menu

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.models.StateType
import com.zenvalor.reaction.models.TestType

class MenuViewModel : BaseViewModel() {

    fun getLaunchCount(): Long {
        return settings.startsCount().toLong()
    }

    fun isRateShown(): Boolean {
        return settings.isRated
    }

    fun getTestState(test: TestType): StateType {
        // Example: a stored CLOSED with the flag set returns OPENED, while a stored PASSED returns
        // PASSED whether or not the flag is set.
        val type = settings.getState(test)
        // Premium users see every not yet opened or passed test as opened
        return if (type != StateType.OPENED && type != StateType.PASSED && store.isFlagSet()) StateType.OPENED else type
    }

    fun setRateShown() {
        settings.markRated()
    }

    fun isTutorialShown(): Boolean {
        return settings.isTutorialShown
    }

    // True once at least two of these tests are passed
    fun hasTwoPassedTests(): Boolean {
        // Only these thirty types are checked, each by its raw stored state, so store.isFlagSet()
        // has no effect here, unlike in getTestState.
        val list = ArrayList<TestType>()
        listOf(
            TestType.FIND_COLOR,
            TestType.FIND_NUMBER,
            TestType.CATCH_COLOR,
            TestType.CHANGE_COLOR,
            TestType.COLOR_MATCHING_TEXT,
            TestType.SOUND,
            TestType.SENSATION,
            TestType.FIGURE_CHANGE,
            TestType.MOVING_BALL,
            TestType.SCHULTE_TABLE,
            TestType.MATH,
            TestType.EYE_MEMORY,
            TestType.LOT_BALLS,
            TestType.CIRCLES,
            TestType.SWIPE,
            TestType.EXTRA_CELLS,
            TestType.AIMING,
            TestType.MEMORY,
            TestType.PERIPHERAL_VISION,
            TestType.LONGEST_LINE,
            TestType.F1_SEMAFOR,
            TestType.SPATIAL_IMAGINATION,
            TestType.SIX_DOTS,
            TestType.TAPPER,
            TestType.EQUAL_NUMBER,
            TestType.DOTS_COUNT,
            TestType.SAME_SHAPES,
            TestType.COLOR_FRAMES_COUNT,
            TestType.FAST_CLICK,
            TestType.MORE_100
        ).forEach { type ->
            if (settings.getState(type) == StateType.PASSED) {
                list.add(type)
            }
        }
        // The loop never stops early; with three passed tests, for example, the list holds three
        // entries and the result is true.
        return list.size >= 2
    }

    fun setTutorialShown() {
        settings.setTutorialShown()
    }

    fun setSoundEnabled(enabled: Boolean) {
        settings.setSoundStatus(enabled)
    }

    fun setTestState(type: TestType, state: StateType) {
        // This guard keeps PASSED sticky: a later call with OPENED or CLOSED on a passed test is
        // ignored, while any other stored state is replaced.
        if (settings.getState(type) != StateType.PASSED) {
            settings.setState(type, state)
        }
    }

    fun incrementLaunchCount() {
        settings.incrementStarts()
    }
}
