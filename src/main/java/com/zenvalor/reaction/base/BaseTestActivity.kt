package com.zenvalor.reaction.base

/**
 * Base for the test screens: BaseActivity's countdown, penalties and times, plus the result step
 * each test gives, the end of a test and its restart.
 */
abstract class BaseTestActivity : BaseActivity() {

    /**
     * The result step: sends the test's value to the result screen.
     */
    abstract fun openResult()

    fun finishTest() = openResult()

    /**
     * Starts the test again from scratch, as a new screen.
     */
    fun restartTest() {
        startActivity(intent)
        finish()
    }
}
