/*
 * Opens tests in a fixed chain running from SCHULTE_TABLE through to NUMBERS_ORDER, one step per
 * adjacent pair, and is called from the splash screen on each launch. Each step reads only its
 * immediate predecessor, so progress depends on stored PASSED states, not on the order tests were
 * taken. A PASSED test is never changed. Writing OPENED never makes a test PASSED, so one call
 * cannot cascade: it opens at most the successor of each passed test.
 */
package com.zenvalor.reaction.ui.splash

import com.zenvalor.reaction.base.BaseViewModel
import com.zenvalor.reaction.models.StateType
import com.zenvalor.reaction.models.TestType

class SplashViewModel : BaseViewModel() {

    /**
     * Rule for each pair (A, B): if A is PASSED and B is not, B is set to OPENED, even if it was
     * already OPENED. Example: SCHULTE_TABLE and EYE_MEMORY are PASSED and LOT_BALLS is not. The
     * first step leaves EYE_MEMORY alone, the second sets LOT_BALLS to OPENED, and the third sees
     * LOT_BALLS is not PASSED, so SWIPE is left unchanged.
     */
    fun unlockTests() {
        if (settings.getState(TestType.SCHULTE_TABLE) == StateType.PASSED) {
            if (settings.getState(TestType.EYE_MEMORY) != StateType.PASSED) {
                settings.setState(TestType.EYE_MEMORY, StateType.OPENED)
            }
        }
        // A step checks only its own predecessor. If EYE_MEMORY is PASSED while SCHULTE_TABLE is
        // not, LOT_BALLS is still opened.
        if (settings.getState(TestType.EYE_MEMORY) == StateType.PASSED) {
            if (settings.getState(TestType.LOT_BALLS) != StateType.PASSED) {
                settings.setState(TestType.LOT_BALLS, StateType.OPENED)
            }
        }
        // This link opens the swipe test once LOT_BALLS is passed.
        if (settings.getState(TestType.LOT_BALLS) == StateType.PASSED) {
            if (settings.getState(TestType.SWIPE) != StateType.PASSED) {
                settings.setState(TestType.SWIPE, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.SWIPE) == StateType.PASSED) {
            if (settings.getState(TestType.EXTRA_CELLS) != StateType.PASSED) {
                settings.setState(TestType.EXTRA_CELLS, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.EXTRA_CELLS) == StateType.PASSED) {
            if (settings.getState(TestType.AIMING) != StateType.PASSED) {
                settings.setState(TestType.AIMING, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.AIMING) == StateType.PASSED) {
            if (settings.getState(TestType.MEMORY) != StateType.PASSED) {
                settings.setState(TestType.MEMORY, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.MEMORY) == StateType.PASSED) {
            if (settings.getState(TestType.PERIPHERAL_VISION) != StateType.PASSED) {
                settings.setState(TestType.PERIPHERAL_VISION, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.PERIPHERAL_VISION) == StateType.PASSED) {
            if (settings.getState(TestType.LONGEST_LINE) != StateType.PASSED) {
                settings.setState(TestType.LONGEST_LINE, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.LONGEST_LINE) == StateType.PASSED) {
            if (settings.getState(TestType.F1_SEMAFOR) != StateType.PASSED) {
                settings.setState(TestType.F1_SEMAFOR, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.F1_SEMAFOR) == StateType.PASSED) {
            if (settings.getState(TestType.SPATIAL_IMAGINATION) != StateType.PASSED) {
                settings.setState(TestType.SPATIAL_IMAGINATION, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.SPATIAL_IMAGINATION) == StateType.PASSED) {
            if (settings.getState(TestType.SIX_DOTS) != StateType.PASSED) {
                settings.setState(TestType.SIX_DOTS, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.SIX_DOTS) == StateType.PASSED) {
            if (settings.getState(TestType.TAPPER) != StateType.PASSED) {
                settings.setState(TestType.TAPPER, StateType.OPENED)
            }
        }
        // Steps run top to bottom in one pass. A state written here is read by the next step, but
        // since it is OPENED it never satisfies that step's PASSED check.
        if (settings.getState(TestType.TAPPER) == StateType.PASSED) {
            if (settings.getState(TestType.EQUAL_NUMBER) != StateType.PASSED) {
                settings.setState(TestType.EQUAL_NUMBER, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.EQUAL_NUMBER) == StateType.PASSED) {
            if (settings.getState(TestType.DOTS_COUNT) != StateType.PASSED) {
                settings.setState(TestType.DOTS_COUNT, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.DOTS_COUNT) == StateType.PASSED) {
            if (settings.getState(TestType.SAME_SHAPES) != StateType.PASSED) {
                settings.setState(TestType.SAME_SHAPES, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.SAME_SHAPES) == StateType.PASSED) {
            if (settings.getState(TestType.COLOR_FRAMES_COUNT) != StateType.PASSED) {
                settings.setState(TestType.COLOR_FRAMES_COUNT, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.COLOR_FRAMES_COUNT) == StateType.PASSED) {
            if (settings.getState(TestType.FAST_CLICK) != StateType.PASSED) {
                settings.setState(TestType.FAST_CLICK, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.FAST_CLICK) == StateType.PASSED) {
            if (settings.getState(TestType.MORE_100) != StateType.PASSED) {
                settings.setState(TestType.MORE_100, StateType.OPENED)
            }
        }
        if (settings.getState(TestType.MORE_100) == StateType.PASSED) {
            if (settings.getState(TestType.SHAKE) != StateType.PASSED) {
                settings.setState(TestType.SHAKE, StateType.OPENED)
            }
        }
        // Last link in the chain. NUMBERS_ORDER has no successor, so passing it opens nothing
        // further.
        if (settings.getState(TestType.SHAKE) == StateType.PASSED) {
            if (settings.getState(TestType.NUMBERS_ORDER) != StateType.PASSED) {
                settings.setState(TestType.NUMBERS_ORDER, StateType.OPENED)
            }
        }
        settings.getState(TestType.NUMBERS_ORDER)
    }

}
