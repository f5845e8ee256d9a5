/*
 * Plays the timed games through under Robolectric, two rounds each, with PlayThroughBase34 holding
 * the shared setup and the result check for two runner classes that run on a 900 dp tall screen.
 * Each test builds the game activity, taps Start and advances the main looper with idle by the
 * countdown and per-round delays. It then answers by touching or clicking views, or RecyclerView
 * holders found from the adapter's items. The delays and penalties in the assertions are what each
 * test expects from its game. assertSent reads the Intent sent to ResultActivity and checks that
 * it carries the game type and the mean of the two stored reaction times.
 */
package com.zenvalor.reaction

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.extraCells.ExtraCellsActivity
import com.zenvalor.reaction.ui.extraCells.adapter.ExtraCellAdapter
import com.zenvalor.reaction.ui.eyeMemory.EyeMemoryActivity
import com.zenvalor.reaction.ui.eyeMemory.adapter.EyeMemoryAdapter
import com.zenvalor.reaction.ui.fastAiming.AimingActivity
import com.zenvalor.reaction.ui.fastAiming.adapter.AimAdapter
import com.zenvalor.reaction.ui.logicCircles.CirclesActivity
import com.zenvalor.reaction.ui.logicCircles.adapter.CirclesAdapter
import com.zenvalor.reaction.ui.longestLine.LinesActivity
import com.zenvalor.reaction.ui.lotBalls.LotBallsActivity
import com.zenvalor.reaction.ui.memory.MemoryActivity
import com.zenvalor.reaction.ui.memory.adapter.MemoryAdapter
import com.zenvalor.reaction.ui.pVision.PVisionActivity
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.ui.semafor.SemaforActivity
import com.zenvalor.reaction.ui.swipe.Direction
import com.zenvalor.reaction.ui.swipe.SwipeActivity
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
import org.robolectric.annotation.Config
import settings.SettingsStore
import java.time.Duration

/**
 * Plays a game of two rounds as a player would: Start, the countdown, right and wrong answers, and
 * the value sent to the result screen, which is the average of the rounds' times.
 */
abstract class PlayThroughBase34 {
    @Before
    fun setUp() = signApp()

    @After
    fun tearDown() = stopKoin()

    val settings get() = GlobalContext.get().get<SettingsStore>()

    fun <T : Activity> play(type: Class<T>): T {
        // Set before the activity is built, so the game reads a round count of 2; assertSent
        // relies on that count.
        settings.tasksNumberLarge = 2
        return Robolectric.buildActivity(type).setup().get()
    }

    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Holders exist only for positions that are laid out; any other position fails here with a
     * NullPointerException.
     */
    fun RecyclerView.cell(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView

    fun BaseActivity.assertSent(type: TestType): Intent {
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, intent.component!!.className)
        assertEquals(type, intent.getSerializableExtra("extra_type_key"))
        assertEquals(2, reactionTimes.size)
        // average() is a Double cut down by toLong, so times 350 and 351 give 350.5 and 350 is
        // expected; the -1 default makes a missing extra fail.
        assertEquals(reactionTimes.average().toLong(), intent.getLongExtra("extra_time_key", -1))
        return intent
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class PlayThrough3Test : PlayThroughBase34() {

    @Test
    fun eyeMemoryTapsTheFourCoveredTargets() {
        val a = play(EyeMemoryActivity::class.java)
        a.tap(R.id.tvStart)
        val rv = a.findViewById<RecyclerView>(R.id.rvCells)
        repeat(2) {
            idle(3000)
            val cells = (rv.adapter as EyeMemoryAdapter).items
            // Each round makes one tap on a cell that is not a target, then taps every target.
            rv.cell(cells.indexOfFirst { !it.isTarget }).touch()
            cells.indices.filter { cells[it].isTarget }.forEach { rv.cell(it).touch() }
        }
        a.assertSent(TestType.EYE_MEMORY)
    }

    @Test
    fun lotBallsTapsEveryBall() {
        val a = play(LotBallsActivity::class.java)
        a.tap(R.id.tvStart)
        val balls = a.findViewById<View>(R.id.ballsView)
        repeat(2) {
            idle(2200)
            repeat(5) {
                // Sweeps the whole view on a 20 px grid, up to five times while it stays visible,
                // so every ball is hit wherever it is drawn.
                if (balls.visibility == View.VISIBLE) for (y in 0 until balls.height step 20)
                    for (x in 0 until balls.width step 20) balls.touch(x.toFloat(), y.toFloat())
            }
        }
        a.assertSent(TestType.LOT_BALLS)
    }

    @Test
    fun circlesSolvedByTurningThenByHelpCosting20s() {
        val a = play(CirclesActivity::class.java)
        // The circles are produced off the main thread, so the test sleeps and drains the looper
        // until the view model's circles value is set before Start.
        while (a.viewModel.circles.value == null) { Thread.sleep(10); idle() }
        idle()
        a.tap(R.id.tvStart)
        idle(2200)
        val rv = a.findViewById<RecyclerView>(R.id.rvCircles)
        val items = (rv.adapter as CirclesAdapter).items
        // Up to 64 taps in the first round, each made only while no reaction time is stored yet.
        repeat(64) {
            if (a.reactionTimes.isEmpty()) {
                // randomPosition % 360 != 0f finds a circle still turned away: 90 gives 90, while
                // 0 and 360 give 0; once none is left, any non-null circle is tapped.
                val turn = items.indexOfFirst { it != null && it.randomPosition % 360 != 0f }
                Thread.sleep(80)
                rv.cell(if (turn >= 0) turn else items.indexOfFirst { it != null }).performClick()
                idle(100)
            }
        }
        idle(2200)
        // With no change animation the reveal is bound to the circle's own holder.
        rv.itemAnimator = null
        // The second round is solved by Help, which the test expects to store a flat 20 000 ms.
        a.tap(R.id.tvHelp)
        repeat(12) { Thread.sleep(80); idle(110) }
        // A tap on a shown answer no longer turns it.
        val shown = (rv.adapter as CirclesAdapter).items
        val i = shown.indexOfFirst { it?.showResult == true }
        rv.cell(i).performClick()
        idle(100)
        assertEquals(shown[i]!!.realPosition, shown[i]!!.randomPosition)
        repeat(8) { Thread.sleep(80); idle(110) }
        assertEquals(20_000L, a.reactionTimes[1])
        a.assertSent(TestType.CIRCLES)
    }

    private fun View.fling(dir: Direction) {
        // A three-event gesture, down, move and up, 20 ms apart from (150, 300), moving half the
        // offset per step; right gives x of 150, 250 and 350.
        val (dx, dy) = when (dir) {
            Direction.up -> 0f to -200f
            Direction.down -> 0f to 200f
            Direction.left -> -200f to 0f
            Direction.right -> 200f to 0f
        }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, 150 + dx * i / 2, 300 + dy * i / 2, 0))
        }
    }

    @Test
    fun swipeWrongWayCosts1s() {
        val a = play(SwipeActivity::class.java)
        a.tap(R.id.tvStart)
        idle(2200)
        val label = a.findViewById<TextView>(R.id.label)
        val area = a.findViewById<View>(R.id.gestureLayout)
        // The label shows the asked direction's name, and lowercasing it matches the enum constant
        // names.
        val asked = Direction.valueOf(label.text.toString().lowercase())
        // Any direction but the asked one is the wrong swipe, expected to cost 1000 ms.
        area.fling(Direction.values().first { it != asked })
        // The 2000 ms after the wrong answer, then the next 2200 ms countdown.
        idle(2000 + 2200)
        area.fling(Direction.valueOf(label.text.toString().lowercase()))
        assertEquals(1000L, a.reactionTimes[0])
        a.assertSent(TestType.SWIPE)
    }

    @Test
    fun extraCellsHardModeTapsTheThreeOddOnes() {
        val a = play(ExtraCellsActivity::class.java)
        // Hard mode is switched on before Start, is stored in settings and later comes back as
        // extra_complication.
        a.tap(R.id.llComplication)
        assertTrue(settings.isExtraCellsComplication)
        a.tap(R.id.tvStart)
        val rv = a.findViewById<RecyclerView>(R.id.rvCells)
        repeat(2) {
            idle(2300)
            val cells = (rv.adapter as ExtraCellAdapter).items
            // Hard mode is expected to mark exactly three cells to pick in each round.
            assertEquals(3, cells.count { it.isNeedToSelect })
            rv.cell(cells.indexOfFirst { !it.isNeedToSelect }).touch()
            cells.indices.filter { cells[it].isNeedToSelect }.forEach { rv.cell(it).touch() }
        }
        assertTrue(a.assertSent(TestType.EXTRA_CELLS).getBooleanExtra("extra_complication", false))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class PlayThrough4Test : PlayThroughBase34() {

    @Test
    fun aimingWithThreeTargetsTapsEveryDot() {
        val a = play(AimingActivity::class.java)
        // One tap of plus is expected to take the target count to 3.
        a.tap(R.id.tvPlus)
        assertEquals(3, settings.aimsCount)
        a.tap(R.id.tvStart)
        val rv = a.findViewById<RecyclerView>(R.id.recycler)
        repeat(2) {
            idle(2200)
            waitPastClickThrottle()
            a.tap(R.id.tvHold)
            idle(100)
            val cells = (rv.adapter as AimAdapter).items
            assertEquals(3, cells.count { it.visible })
            // One touch on a hidden dot, then each of the three visible dots.
            rv.cell(cells.indexOfFirst { !it.visible }).findViewById<View>(R.id.ivDot).touch()
            cells.indices.filter { cells[it].visible }.forEach { rv.cell(it).findViewById<View>(R.id.ivDot).touch() }
        }
        a.assertSent(TestType.AIMING)
    }

    @Test
    fun memoryCoversAMismatchAndFindsAllPairsInBothRounds() {
        val a = play(MemoryActivity::class.java)
        a.tap(R.id.tvStart)
        val rv = a.findViewById<RecyclerView>(R.id.rvCards)
        repeat(2) {
            idle(2200)
            waitPastClickThrottle()
            a.tap(R.id.tvStart)
            idle(100)
            val cards = (rv.adapter as MemoryAdapter).items
            rv.cell(0).performClick()
            // Opens card 0 and a card with a different image; the pair does not match, so card 0
            // is expected to be covered again.
            rv.cell(cards.indexOfFirst { it.imageRes != cards[0].imageRes }).performClick()
            idle(100)
            assertEquals(View.VISIBLE, rv.cell(0).findViewById<View>(R.id.viewCover).visibility)
            // Each image's cards are then clicked together, which turns up every pair, card 0
            // included.
            cards.map { it.imageRes }.distinct().forEach { image ->
                cards.indices.filter { cards[it].imageRes == image }.forEach { rv.cell(it).performClick() }
            }
        }
        a.assertSent(TestType.MEMORY)
    }

    private fun Activity.shownNumbers(): Pair<Int, Int> {
        val left = findViewById<TextView>(R.id.tvLeft)
        // Up to 300 rounds of 20 ms for the numbers to appear; a side still blank after that fails
        // in toInt.
        repeat(300) { if (left.text.isEmpty()) { Thread.sleep(20); idle() } }
        return left.text.toString().toInt() to findViewById<TextView>(R.id.tvRight).text.toString().toInt()
    }

    @Test
    fun pVisionSmallerSideCosts1s() {
        val a = play(PVisionActivity::class.java)
        a.tap(R.id.tvStart)
        idle(2200)
        var (left, right) = a.shownNumbers()
        // The smaller side is the wrong answer, expected to cost 1000 ms; equal numbers pick the
        // left side.
        a.tap(if (left > right) R.id.tvRight else R.id.tvLeft)
        // The first numbers clear 350 ms after they show; the next round's come after that.
        repeat(100) { if (a.findViewById<TextView>(R.id.tvLeft).text.isNotEmpty()) { Thread.sleep(20); idle() } }
        idle(2100)
        a.shownNumbers().let { left = it.first; right = it.second }
        // The larger side this time, with equal numbers picking the right side.
        a.tap(if (left > right) R.id.tvLeft else R.id.tvRight)
        assertEquals(1000L, a.reactionTimes[0])
        a.assertSent(TestType.PERIPHERAL_VISION)
    }

    /** The five tappable lines of the board shown, and the length each one's line is drawn at. */
    private fun Activity.lines(): Map<ViewGroup, Int> {
        // Only one of the two boards is visible. Lines are measured along its direction: width
        // when the board runs across, height otherwise.
        val board = listOf(R.id.layoutLeftRight, R.id.layoutTopDown).map { findViewById<ViewGroup>(it) }
            .first { it.visibility == View.VISIBLE }
        val across = board.id == R.id.layoutLeftRight
        return (0 until 5).map { board.getChildAt(it) as ViewGroup }
            .associateWith { it.getChildAt(0).let { line -> if (across) line.width else line.height } }
    }

    @Test
    fun longestLineWrongPickCosts2s() {
        val a = play(LinesActivity::class.java)
        a.tap(R.id.tvStart)
        idle(2200)
        // The shortest line is the wrong pick, expected to cost 2000 ms.
        a.lines().minByOrNull { it.value }!!.key.performClick()
        idle(2000 + 2200)
        val lines = a.lines()
        // Two lines can round to the same pixel length; then the smaller weight is drawn longer.
        lines.filterValues { it == lines.values.maxOrNull() }.keys
            .minByOrNull { (it.getChildAt(0).layoutParams as LinearLayout.LayoutParams).weight }!!.performClick()
        assertEquals(2000L, a.reactionTimes[0])
        // The right pick is timed from the shown board, so it must come in under the 2000 ms
        // penalty.
        assertTrue(a.reactionTimes[1] < 2000)
        a.assertSent(TestType.LONGEST_LINE)
    }

    @Test
    fun semaforFalseStartCosts1sThenGreenIsTimed() {
        val a = play(SemaforActivity::class.java)
        a.tap(R.id.tvStart)
        // A touch 500 ms after the 2100 ms countdown is the false start.
        idle(2100 + 500)
        val screen = a.findViewById<View>(R.id.vColor)
        screen.touch()
        // The penalty, the countdown and the light sequence; after these the first green dot must
        // show.
        idle(2000 + 2100 + 3000 + 2600)
        val green = a.findViewById<ImageView>(R.id.ivGreen1).drawable
        assertEquals(R.drawable.ic_green_dot, shadowOf(green).createdFromResId)
        // The timed touch comes after 620 ms of real time.
        Thread.sleep(620)
        screen.touch()
        assertEquals(1000L, a.reactionTimes[0])
        a.assertSent(TestType.F1_SEMAFOR)
    }
}
