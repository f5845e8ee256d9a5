/*
 * Tests each game activity here by reading its adapters' items to find the right and the wrong
 * choice, tapping them, and reading the value put in the intent for the result screen. setUp fixes
 * two rounds. start taps Start, and sent checks and consumes the started intent. The main looper
 * clock runs countdowns, pauses and penalties, while Thread.sleep adds the wall-clock time the
 * games measure. Hence each expected range is the penalty over two rounds plus up to about half a
 * second of real time. For example, a 2000 ms penalty gives 2000 / 2 = 1000, so the range is
 * 1000..1499.
 */
package com.zenvalor.reaction.ui

import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.lorlatia.LorlaTiaAdapter
import app.numbers.NumbersOrderAdapter
import app.spatial.SpatialAdapter
import com.solmero.fyxl.R
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.idle
import com.zenvalor.reaction.signApp
import com.zenvalor.reaction.touch
import com.zenvalor.reaction.ui.colorCirclesCount.ColorFramesCountActivity
import com.zenvalor.reaction.ui.colorCirclesCount.adapter.ColorCirclesAnswerAdapter
import com.zenvalor.reaction.ui.colorCirclesCount.adapter.ColorCirclesFrameAdapter
import com.zenvalor.reaction.ui.dotsCount.DotsCountActivity
import com.zenvalor.reaction.ui.dotsCount.adapter.DotsAdapter
import com.zenvalor.reaction.ui.equalNumbers.EqualNumberActivity
import com.zenvalor.reaction.ui.equalNumbers.adapter.EqualNumbersAdapter
import com.zenvalor.reaction.ui.fastClick.FastClickActivity
import com.zenvalor.reaction.ui.more100.More100Activity
import com.zenvalor.reaction.ui.numbersOrder.NumbersOrderActivity
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.ui.sameFigure.SameFiguresActivity
import com.zenvalor.reaction.ui.sameFigure.adapter.FigureAdapter
import com.zenvalor.reaction.ui.shake.ShakeActivity
import com.zenvalor.reaction.ui.sixDots.SixDotsActivity
import com.zenvalor.reaction.ui.spatialImagination.SpatialActivity
import com.zenvalor.reaction.ui.tap.TapActivity
import com.zenvalor.reaction.waitPastClickThrottle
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import settings.SettingsStore
import java.time.Duration

/**
 * Plays each test of issues 9 and 10 through its activity over two rounds, one right and one
 * wrong where the test has penalties, and checks the value sent to the result screen: the
 * average per round.
 */
@RunWith(RobolectricTestRunner::class)
class PlayThrough56Test {

    @Before
    fun setUp() {
        signApp()
        // Every game here reads this round count when it starts, so it must be set before any
        // activity is built.
        GlobalContext.get().get<SettingsStore>().tasksNumberLarge = 2
    }

    @After
    fun tearDown() = stopKoin()

    /** Opens the test, runs [before] (options), taps Start and lets the countdown pass. */
    private fun <T : Activity> start(cls: Class<T>, before: (T) -> Unit = {}): T {
        // [before] runs after setup, so the views exist. More100 picks its option there, and Shake
        // registers its sensor there before Start.
        val activity = Robolectric.buildActivity(cls).setup().get()
        before(activity)
        activity.findViewById<View>(R.id.tvStart).performClick()
        idle(2300)
        return activity
    }

    private fun RecyclerView.row(position: Int): View {
        // Lays the list out only when the holder is missing. The width is exactly 1080 and the
        // height is unspecified (spec 0), so the list takes its full height and binds every row.
        if (findViewHolderForAdapterPosition(position) == null) {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
            layout(0, 0, 1080, measuredHeight)
        }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun Activity.rv(id: Int) = findViewById<RecyclerView>(id)

    /** Answers round 1 with [tap] (true: the right answer) and round 2 wrongly, each once it shows. */
    private fun rightThenWrong(tap: (Boolean) -> Unit) {
        tap(true)
        // 2300 ms passes the pause before round 2 shows. The last 2100 ms lets the final round's
        // delay pass so that the result screen gets started.
        idle(2300)
        tap(false)
        idle(2100)
    }

    /** The value sent to the result screen, after checking the screen and the test type. */
    private fun Activity.sent(type: TestType, isHard: Boolean? = null): Long {
        // nextStartedActivity consumes the intent, so sent can be read only once per game.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, intent.component!!.className)
        assertEquals(type, intent.getSerializableExtra("extra_type_key"))
        // The default passed to getBooleanExtra is the opposite of the expected value, so a
        // missing extra fails instead of matching.
        isHard?.let { assertEquals(it, intent.getBooleanExtra("extra_complication", !it)) }
        assertTrue(isFinishing)
        return intent.getLongExtra("extra_time_key", -1)
    }

    private fun assertIn(range: LongRange, value: Long) = assertTrue("$value not in $range", value in range)

    @Test
    fun spatialRedrawsBothGridsAndAveragesARightAnswerAndA2sPenaltyInHardMode() {
        val a = start(SpatialActivity::class.java)
        // The grids count as equal when both adapters hold the very same list object, compared
        // with ===.
        fun equal() = (a.rv(R.id.list1).adapter as SpatialAdapter).items === (a.rv(R.id.list2).adapter as SpatialAdapter).items
        assertEquals(36, a.rv(R.id.list1).childCount)
        assertEquals(36, a.rv(R.id.list2).childCount)
        // Round 1 gets the right answer and round 2 the opposite one. Hard mode is expected
        // without any option set, and 2000 ms / 2 gives 1000..1499.
        a.findViewById<View>(if (equal()) R.id.flEqual else R.id.flNoEqual).performClick()
        // Clicks within 400 ms of wall-clock time are dropped, and idle() does not move that
        // clock.
        waitPastClickThrottle()
        idle(2300)
        a.findViewById<View>(if (equal()) R.id.flNoEqual else R.id.flEqual).performClick()
        idle(2100)
        assertIn(1000L..1499L, a.sent(TestType.SPATIAL_IMAGINATION, isHard = true))
    }

    @Test
    fun sixDotsRecordsEachDotOnceAndAveragesTheRounds() {
        val a = start(SixDotsActivity::class.java)
        val dots = listOf(R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5, R.id.dot6).map { a.findViewById<ImageView>(it) }
        // Taps each dot as it turns red; with [late], waits 1.2 s before the last one and taps the
        // first one again, which must not record again.
        fun playRound(late: Boolean) {
            val tapped = mutableListOf<View>()
            // Polls at most 700 steps of 10 ms of looper time, about 7 s, and stops once all six
            // dots are tapped. A dot counts as lit when its drawable came from the red circle
            // resource.
            for (step in 0 until 700) {
                if (tapped.size == 6) break
                idle(10)
                val lit = dots.filter { shadowOf(it.drawable).createdFromResId == R.drawable.ic_red_circle }
                // Adds 2 ms of wall-clock time before the taps, so each recorded reaction is above
                // zero.
                if (lit.isNotEmpty()) Thread.sleep(2)
                lit.forEach {
                    if (late && tapped.size == 5) { Thread.sleep(1200); tapped[0].touch() }
                    it.touch()
                    tapped += it
                }
            }
        }
        playRound(late = false)
        // 650 ms of wall-clock time is past the 600 ms touch throttle, so the first tap of round 2
        // is not dropped.
        Thread.sleep(650)
        playRound(late = true)
        // Round 2 is (5 quick taps + one of 1200 ms) / 6 = 200 ms and more; round 1 is quick.
        assertIn(100L..199L, a.sent(TestType.SIX_DOTS))
    }

    @Test
    fun tapperSendsTapsPerRound() {
        val a = start(TapActivity::class.java)
        val area = a.findViewById<View>(R.id.flTapArea)
        // Round 1 gets 3 taps and round 2 gets 5. Each 10100 ms idle ends a 10 s round, and (3 +
        // 5) / 2 gives 4.
        repeat(3) { area.performClick() }
        idle(10100)
        idle(2300)
        repeat(5) { area.performClick() }
        idle(10100)
        assertEquals(4L, a.sent(TestType.TAPPER))
    }

    @Test
    fun equalNumberAveragesARightAnswerAndA2sPenalty() {
        val a = start(EqualNumberActivity::class.java)
        fun tap(same: Boolean) {
            val question = a.findViewById<android.widget.TextView>(R.id.tvQuestion).text.toString()
            val items = (a.rv(R.id.rvItems).adapter as EqualNumbersAdapter).items
            // Picks the first row whose symbol matches the question when [same] is true, and the
            // first that differs otherwise.
            a.rv(R.id.rvItems).row(items.indexOfFirst { (it.symbol == question) == same }).touch()
        }
        rightThenWrong(::tap)
        assertIn(1000L..1499L, a.sent(TestType.EQUAL_NUMBER))
    }

    @Test
    fun dotsCountWithSquaresAveragesARightAnswerAndA2sPenalty() {
        val a = start(DotsCountActivity::class.java)
        fun tap(right: Boolean) {
            val items = (a.rv(R.id.rvItems).adapter as DotsAdapter).items
            // With [right] false, the first option not marked right is tapped. The 2000 ms penalty
            // over two rounds gives 1000..1499 in hard mode.
            a.rv(R.id.rvItems).row(items.indexOfFirst { it.isRight == right }).touch()
        }
        rightThenWrong(::tap)
        assertIn(1000L..1499L, a.sent(TestType.DOTS_COUNT, isHard = true))
    }

    @Test
    fun dotsCountKeepsEveryDotOfRound1InsideTheDotAreaOnceTheOptionsShow() {
        val a = start(DotsCountActivity::class.java)
        // Runs the tasks due now, so the four options are bound.
        idle()
        assertEquals(4, a.rv(R.id.rvItems).childCount)
        val area = a.findViewById<FrameLayout>(R.id.fl_parent_forms)
        // The first child of the dot area holds the dots. Each dot's box must lie within the
        // area's width and height.
        val layer = area.getChildAt(0) as ViewGroup
        assertTrue(layer.childCount >= 4)
        for (i in 0 until layer.childCount) layer.getChildAt(i).let {
            assertTrue("dot at ${it.x},${it.y} in ${area.width}x${area.height}",
                it.x >= 0 && it.y >= 0 && it.x + it.width <= area.width && it.y + it.height <= area.height)
        }
    }

    @Test
    fun sameShapesAveragesARightAnswerAndA1500msPenalty() {
        val a = start(SameFiguresActivity::class.java)
        fun tap(same: Boolean) {
            // The target is the resource id of the shown figure. A 1500 ms penalty over two rounds
            // gives 750..1249.
            val target = shadowOf(a.findViewById<ImageView>(R.id.ivFigure).drawable).createdFromResId
            val items = (a.rv(R.id.rvItems).adapter as FigureAdapter).items
            a.rv(R.id.rvItems).row(items.indexOfFirst { (it.figure == target) == same }).touch()
        }
        rightThenWrong(::tap)
        assertIn(750L..1249L, a.sent(TestType.SAME_SHAPES))
    }

    @Test
    fun colorFramesHardModeAveragesARightCountAndA2500msPenalty() {
        val a = start(ColorFramesCountActivity::class.java)
        fun tap(right: Boolean) {
            // Counts the frame items equal to 1 and taps the answer equal to that count, or the
            // first other answer. 2500 / 2 gives 1250..1749.
            val green = (a.rv(R.id.rvSquares).adapter as ColorCirclesFrameAdapter).items.count { it == 1 }
            val answers = (a.rv(R.id.rvSigns).adapter as ColorCirclesAnswerAdapter).items
            a.rv(R.id.rvSigns).row(answers.indexOfFirst { (it == green) == right }).touch()
        }
        rightThenWrong(::tap)
        assertIn(1250L..1749L, a.sent(TestType.COLOR_FRAMES_COUNT, isHard = true))
    }

    @Test
    fun fastClickLightsATileAfterTheCountdownAndAveragesAHitAnd1sPenalty() {
        val a = start(FastClickActivity::class.java)
        val tiles = listOf(R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4).map { a.findViewById<ImageView>(it) }
        // currentTarget is the index of the lit tile, and the test expects it to show the yellow
        // drawable right after the countdown.
        val first = a.currentTarget
        assertTrue(shadowOf(tiles[first].drawable).createdFromResId == R.drawable.ic_item_yellow)
        tiles[first].touch()
        idle(2300)
        // Picks the lowest tile index that differs from both the new target and the first target,
        // so the tap is a miss. 1000 / 2 gives 500..999.
        tiles[(0..3).first { it != a.currentTarget && it != first }].touch()
        idle(2100)
        assertIn(500L..999L, a.sent(TestType.FAST_CLICK))
    }

    @Test
    fun more100WithFourNumbersAveragesTheRoundsNotTheLastOne() {
        // Clicking llOption before Start turns on the four-number mode, which sum() checks each
        // time.
        val a = start(More100Activity::class.java) { it.findViewById<View>(R.id.llOption).performClick() }
        fun sum() = (a.rv(R.id.rvNumbers).adapter as LorlaTiaAdapter).items.also { assertEquals(4, it.size) }.sum()
        // Taps less100 when the sum is under 100 and more100 otherwise, then the opposite in round
        // 2.
        a.findViewById<View>(if (sum() < 100) R.id.less100 else R.id.more100).performClick()
        waitPastClickThrottle()
        idle(2300)
        a.findViewById<View>(if (sum() < 100) R.id.more100 else R.id.less100).performClick()
        idle(2100)
        assertIn(1000L..1499L, a.sent(TestType.MORE_100, isHard = true))
    }

    @Test
    fun shakeSendsShakesPerRound() {
        // The accelerometer is added to the shadow manager before Start, so the activity finds it
        // when it registers its listener.
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        lateinit var sensors: SensorManager
        val a = start(ShakeActivity::class.java) {
            sensors = it.getSystemService(SensorManager::class.java)
            shadowOf(sensors).addSensor(sensor)
        }
        var time = 0L
        // Each shake is 6 readings of 30 on the x axis, 50 ms apart in nanosecond timestamps,
        // followed by a 1 s gap. time is shared, so timestamps keep rising across rounds.
        fun shake(times: Int) = repeat(times) {
            repeat(6) {
                shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(30f, 0f, 0f)).setTimestamp(time).build()
                )
                time += 50_000_000L
            }
            time += 1_000_000_000L
        }
        // Round 1 gets 2 shakes and round 2 gets 4, so (2 + 4) / 2 gives 3.
        shake(2)
        idle(10100)
        idle(2300)
        shake(4)
        idle(10100)
        assertEquals(3L, a.sent(TestType.SHAKE))
    }

    @Test
    fun numbersOrderIgnoresAWrongTileAndAveragesTheRoundsNotTheLastOne() {
        val a = start(NumbersOrderActivity::class.java)
        val tiles = listOf(R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6).map { a.findViewById<View>(it) }
        // Tile tv_n stands for number n, so number n is tapped with tiles[n - 1].
        fun order() = (a.rv(R.id.rvNumbers).adapter as NumbersOrderAdapter).items.map { it.value }
        val round1 = order()
        // Tapping the second number first is out of order. The game must ignore it so that the
        // in-order taps still finish round 1.
        tiles[round1[1] - 1].performClick()
        round1.forEachIndexed { i, n -> if (i == 5) Thread.sleep(1000); tiles[n - 1].performClick() }
        idle(2300)
        order().forEach { tiles[it - 1].performClick() }
        // Round 1 took 1 s and more, round 2 a moment: the average is 500 ms and more.
        assertIn(500L..999L, a.sent(TestType.NUMBERS_ORDER))
    }
}
