/*
 * Tests the result screen. It builds the screen from ResultActivity.createIntent with a value, a
 * test type and an optional hard flag. The tests check the shown texts, the pass or fail decision
 * against each test's limit, the states it writes to SettingsStore and the times it saves through
 * DbBridge. One test plays a game from the menu and follows its value to the result screen and the
 * history screen.
 */
package com.zenvalor.reaction.ui

import android.os.Looper
import android.widget.TextView
import com.solmero.fyxl.R
import com.zenvalor.reaction.models.StateType
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.repository.db.DbBridge
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zenvalor.reaction.cell
import com.zenvalor.reaction.gameSettings
import com.zenvalor.reaction.idle
import com.zenvalor.reaction.idleUntil
import com.zenvalor.reaction.sentResult
import com.zenvalor.reaction.signApp
import com.zenvalor.reaction.touch
import com.zenvalor.reaction.ui.changeColorTest.ChangeColorActivity
import com.zenvalor.reaction.ui.menu.MenuActivity
import com.zenvalor.reaction.ui.results.HistoryActivity
import com.zenvalor.reaction.ui.findColor.FindColorActivity
import com.zenvalor.reaction.ui.result.ResultActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.SettingsStore

@RunWith(RobolectricTestRunner::class)
class ResultTest {

    private val settings get() = GlobalContext.get().get<SettingsStore>()

    @Before
    fun setUp() = signApp()

    @After
    fun tearDown() = stopKoin()

    private fun result(value: Long, type: TestType, isHard: Boolean? = null) =
        Robolectric.buildActivity(
            ResultActivity::class.java,
            ResultActivity.createIntent(RuntimeEnvironment.getApplication(), value, type, isHard)
        ).setup().get()

    private fun ResultActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Polls up to 50 times, 20 ms apart, because the time may not be stored yet when the screen is
     * set up. Returns an empty list if nothing appears within about 1 s.
     */
    private fun savedTimes(type: TestType): List<Long> {
        val db = GlobalContext.get().get<DbBridge>()
        repeat(50) {
            val times = runBlocking { db.getTimes(type.name) }.map { it.time }
            if (times.isNotEmpty()) return times
            Thread.sleep(20)
        }
        return emptyList()
    }

    @Test
    fun passingValueMarksTheTestPassedAndOpensTheNextOne() {
        // 390 ms passes CHANGE_COLOR: the test becomes PASSED, FIND_NUMBER becomes OPENED and the
        // last result is flagged as a pass.
        val activity = result(390, TestType.CHANGE_COLOR)
        assertEquals("390 ms", activity.text(R.id.tvAverage))
        assertEquals(activity.getString(R.string.level_passed), activity.text(R.id.tvResult))
        assertEquals(StateType.PASSED, settings.getState(TestType.CHANGE_COLOR))
        assertEquals(StateType.OPENED, settings.getState(TestType.FIND_NUMBER))
        assertTrue(settings.isLastLevelResult)
    }

    @Test
    fun failingValueShowsTheLimitAndIsSaved() {
        // 731 ms fails FIND_COLOR, whose limit of 730 ms is shown. Both states stay CLOSED, but
        // the time is still saved.
        val activity = result(731, TestType.FIND_COLOR)
        assertTrue(activity.text(R.id.tvResult).endsWith("730 ms"))
        assertEquals(StateType.CLOSED, settings.getState(TestType.FIND_COLOR))
        assertEquals(StateType.CLOSED, settings.getState(TestType.COLOR_MATCHING_TEXT))
        assertEquals(listOf(731L), savedTimes(TestType.FIND_COLOR))
    }

    @Test
    fun countTestsPassAtTheirCountAndHardModeHasItsOwnLimit() {
        // 82 taps passes TAPPER and opens EQUAL_NUMBER. 31 shakes fails, and the text ends with
        // the limit of 32. 3000 passes EXTRA_CELLS only because the hard limit applies.
        result(82, TestType.TAPPER)
        assertEquals(StateType.PASSED, settings.getState(TestType.TAPPER))
        assertEquals(StateType.OPENED, settings.getState(TestType.EQUAL_NUMBER))
        val shake = result(31, TestType.SHAKE)
        assertTrue(shake.text(R.id.tvResult).endsWith("32"))
        result(3000, TestType.EXTRA_CELLS, isHard = true)
        assertEquals(StateType.PASSED, settings.getState(TestType.EXTRA_CELLS))
    }

    @Test
    fun aTestPlayedFromTheMenuReachesTheResultScreenAndItsHistory() {
        settings.setOnBoarding(true)
        // One round with no countdown keeps the game short.
        gameSettings(1, countdown = false)
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val rows = menu.findViewById<RecyclerView>(R.id.rvTests).apply { measure(0, 0); layout(0, 0, 1080, 100_000) }
        rows.cell(TestType.CHANGE_COLOR.ordinal).performClick()
        // The game is built from the intent the menu row started.
        val game = Robolectric.buildActivity(ChangeColorActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        game.findViewById<View>(R.id.tvStart).performClick()
        idle(700)
        // The color shows after a delay, so the looper advances until ivColor is visible, for up
        // to 7 s.
        idleUntil(7000) { game.findViewById<View>(R.id.ivColor).isVisible }
        game.findViewById<View>(R.id.flFrame).touch()
        val sent = game.sentResult(TestType.CHANGE_COLOR)
        val value = sent.getLongExtra("extra_time_key", -1)
        // Setting up the result screen with the game's own intent is what saves the value.
        Robolectric.buildActivity(ResultActivity::class.java, sent).setup()
        assertEquals(listOf(value), savedTimes(TestType.CHANGE_COLOR))
        val history = Robolectric.buildActivity(
            HistoryActivity::class.java, HistoryActivity.createIntent(menu, TestType.CHANGE_COLOR)
        ).setup().get().findViewById<RecyclerView>(R.id.rvHistory)
        // The history loads off the main looper. Each pass sleeps 20 ms of wall-clock time and
        // advances the looper 20 ms, up to 150 passes, until the list holds one row.
        repeat(150) { if (history.adapter!!.itemCount != 1) { Thread.sleep(20); idle(20) } }
        history.measure(0, 0)
        history.layout(0, 0, 1080, 2000)
        assertTrue(history.cell(0).findViewById<TextView>(R.id.valueText).text.startsWith("$value"))
    }

    @Test
    fun tryAgainStartsTheSameTest() {
        val activity = result(900, TestType.FIND_COLOR)
        activity.findViewById<TextView>(R.id.tvTryAgain).performClick()
        // Runs the posted work, so the click's start and finish have happened.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FindColorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
