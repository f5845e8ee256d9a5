/*
 * Plays six of the games from Start to the result screen, each set by gameSettings to two rounds:
 * one answer that is expected to cost a fixed penalty, and then a right one. Each test starts the
 * game with startTest and advances the looper by the countdown, which is 2200 ms with the
 * countdown option on and 700 ms with it off. It then taps RecyclerView cells chosen from the
 * adapter's items, or taps before a cue and again once the cue shows. sentResult and assertAverage
 * check the Intent sent at the end against the expected value.
 */
package com.zenvalor.reaction

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.models.AssotItemModel
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.catchColor.CatchColorActivity
import com.zenvalor.reaction.ui.catchColor.adapter.CatchColorAdapter
import com.zenvalor.reaction.ui.changeColorTest.ChangeColorActivity
import com.zenvalor.reaction.ui.colorTextTest.ColorTextActivity
import com.zenvalor.reaction.ui.findColor.FindColorActivity
import com.zenvalor.reaction.ui.findNumber.FindNumberActivity
import com.zenvalor.reaction.ui.sound.SoundActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 5's games played from Start to the result screen: one wrong answer, then a right one. */
@RunWith(RobolectricTestRunner::class)
class PlayThroughATest {

    @Before
    fun setUp() = signApp()

    @After
    fun tearDown() = stopKoin()

    /** Find colour and find number: tap a tile other than the named one (+1.5 s), then the named one. */
    private fun playTiles(type: Class<out Activity>, countdown: Long) {
        val a = startTest(type)
        idle(countdown)
        val rv = a.findViewById<RecyclerView>(R.id.rvItems)
        // The named word is read again on each call because each round shows a new one; right
        // picks a tile whose word equals it, and false picks the first tile whose word does not.
        fun tile(right: Boolean): View {
            val name = a.findViewById<TextView>(R.id.tvColorName).text.toString()
            @Suppress("UNCHECKED_CAST")
            val items = (rv.adapter as BaseListAdapter<AssotItemModel>).items
            return rv.cell(items.indexOfFirst { (it.word == name) == right })
        }
        tile(false).touch()
        // The 2000 ms after the wrong tap, then the next countdown.
        idle(2000 + countdown)
        tile(true).touch()
        assertAverage(1500, 2, a.sentResult(if (type == FindColorActivity::class.java) TestType.FIND_COLOR else TestType.FIND_NUMBER))
    }

    @Test
    fun findColor() {
        gameSettings(2, countdown = true)
        playTiles(FindColorActivity::class.java, 2200)
    }

    @Test
    fun findNumber() {
        gameSettings(2, countdown = false)
        playTiles(FindNumberActivity::class.java, 700)
    }

    @Test
    fun reloadStartsTheTestAgainFromScratchAndBackLeaves() {
        val a = startTest(FindColorActivity::class.java)
        idle(2200)
        // Reload starts a new instance of the same game and finishes this one; the new instance
        // begins with no times and with Start showing.
        a.findViewById<View>(R.id.ivReload).performClick()
        val again = shadowOf(a).nextStartedActivity
        assertEquals(FindColorActivity::class.java.name, again.component!!.className)
        assertTrue(a.isFinishing)
        val b = Robolectric.buildActivity(FindColorActivity::class.java, again).setup().get()
        assertTrue(b.reactionTimes.isEmpty() && b.findViewById<View>(R.id.tvStart).isVisible)
        b.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(b.isFinishing)
    }

    @Test
    fun catchColorWrongCellOnlyFlashesAndTheBoardIsSent() {
        gameSettings(2, countdown = false)
        val a = startTest(CatchColorActivity::class.java)
        idle(700)
        val rv = a.findViewById<RecyclerView>(R.id.rvItems)
        // true picks the first lit cell, false the first unlit one.
        fun cell(lit: Boolean) = rv.cell((rv.adapter as CatchColorAdapter).items.indexOfFirst { it.isTurnedOn == lit })
        // The unlit cell only flashes, so the test expects both stored times to come from lit
        // cells.
        cell(false).touch()
        // The first round takes at least a second of wall-clock time.
        Thread.sleep(1000)
        cell(true).touch()
        // Two touches on lit cells finish both rounds.
        cell(true).touch()
        val intent = a.sentResult(TestType.CATCH_COLOR)
        assertAverage(1000, 2, intent)
        // The defaults are the opposite of the expected values, so a missing extra fails.
        assertEquals(false, intent.getBooleanExtra("extra_complication", true))
        assertEquals(0, intent.getIntExtra("extra_size", -1))
    }

    @Test
    fun changeColorEarlyTapCostsOneSecond() {
        gameSettings(2, countdown = true)
        val a = startTest(ChangeColorActivity::class.java)
        idle(2200)
        // The frame is tapped before the colour shows and again once ivColor is visible.
        a.tapEarlyThenWhenReady(R.id.flFrame, 2200, 6000) { a.findViewById<View>(R.id.ivColor).isVisible }
        assertAverage(1000, 2, a.sentResult(TestType.CHANGE_COLOR))
    }

    @Test
    fun colorTextTapOnAMismatchCostsOneSecond() {
        gameSettings(2, countdown = true)
        val a = startTest(ColorTextActivity::class.java)
        idle(2200)
        val word = a.findViewById<TextView>(R.id.textTextColor)
        // Each colour word paired with its ink colour, so match() can tell when the shown word is
        // printed in its own colour.
        val inks = mapOf(R.string.green to R.color.colorGreen, R.string.yellow to R.color.colorYellow,
            R.string.grey to R.color.colorGrey, R.string.red to R.color.colorRed, R.string.black to R.color.realBlack,
            R.string.blue to R.color.colorBlue, R.string.orange to R.color.colorOrange,
            R.string.pink to R.color.colorPink, R.string.brown to R.color.colorBrown)
        fun match() = inks.any { (s, c) -> a.getString(s) == word.text.toString() && a.getColor(c) == word.currentTextColor }
        // The first pair is rarely a match; the expected value follows what was shown.
        val wrong = !match()
        a.tapEarlyThenWhenReady(R.id.vColor, 2200, 11000) { match() }
        assertAverage(if (wrong) 1000 else 0, 2, a.sentResult(TestType.COLOR_MATCHING_TEXT))
    }

    @Test
    fun soundEarlyTapCostsOneSecond() {
        gameSettings(2, countdown = false)
        val a = startTest(SoundActivity::class.java)
        idle(700)
        val area = a.findViewById<View>(R.id.vColor)
        area.touch()
        waitPastTouchThrottle()
        // The penalty, the next countdown and the sound, which plays within 5 s.
        idle(2000 + 700 + 5000)
        area.touch()
        assertAverage(1000, 2, a.sentResult(TestType.SOUND))
    }
}
