/*
 * Plays five more games through to the result screen and checks the maths question generator
 * directly. The game tests set two rounds and options with gameSettings, start the game and idle
 * by the countdown. Each one then gives a wrong or early answer and then the right one, found from
 * the views or the adapter items, and checks the sent Intent with sentResult and assertAverage.
 * Cues are read from what the screen produces: the shadow vibrator's state, the resource a
 * drawable was created from, or the pixels of the drawn ball.
 */
package com.zenvalor.reaction

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.figure.FigureActivity
import com.zenvalor.reaction.ui.math.MathActivity
import com.zenvalor.reaction.ui.math.adapter.MathAdapter
import com.zenvalor.reaction.ui.movingFigure.MovingFigureActivity
import com.zenvalor.reaction.ui.schulte.SchulteActivity
import com.zenvalor.reaction.ui.schulte.adapter.SchulteAdapter
import com.zenvalor.reaction.ui.sensation.SensationActivity
import com.zenvalor.reaction.utils.createSymbolQuestion
import com.zenvalor.reaction.view.BallView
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
import org.robolectric.annotation.GraphicsMode

/** Issue 6's games played from Start to the result screen. */
@RunWith(RobolectricTestRunner::class)
class PlayThroughBTest {

    @Before
    fun setUp() = signApp()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun sensationTapBeforeTheVibrationCostsOneSecond() {
        gameSettings(2, countdown = true)
        val a = startTest(SensationActivity::class.java)
        idle(2200)
        // The shadow of the system vibrator reports whether a vibration is running, which is the
        // cue to tap.
        val vibrator = shadowOf(a.getSystemService(Vibrator::class.java))
        a.tapEarlyThenWhenReady(R.id.vColor, 2200, 5000) { vibrator.isVibrating }
        assertAverage(1000, 2, a.sentResult(TestType.SENSATION))
    }

    @Test
    fun figureTapOnAnotherFigureCostsOneSecondAndTheColourOptionIsSent() {
        gameSettings(2, countdown = false).setFigureChangeColored(true)
        val a = startTest(FigureActivity::class.java)
        idle(700)
        // Figures are compared by the resource each drawable was created from; a null drawable
        // never counts as the hint.
        fun res(v: ImageView) = v.drawable?.let { shadowOf(it).createdFromResId }
        fun hintShown() = res(a.findViewById(R.id.iwFigure)).let { it != null && it == res(a.findViewById(R.id.iwHint)) }
        // The first figure is rarely the hint; the expected value follows what was shown.
        val wrong = !hintShown()
        val area = a.findViewById<View>(R.id.vColor)
        area.touch()
        waitPastTouchThrottle()
        idle(2000 + 700)
        // Waits up to 10 500 ms for the shown figure to be the hint before the timed touch.
        idleUntil(10500) { hintShown() }
        area.touch()
        val intent = a.sentResult(TestType.FIGURE_CHANGE)
        assertAverage(if (wrong) 1000 else 0, 2, intent)
        assertTrue(intent.getBooleanExtra("extra_complication", false))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun movingBallMissCostsOneSecond() {
        gameSettings(2, countdown = true)
        val a = startTest(MovingFigureActivity::class.java)
        idle(2200)
        val ball = a.findViewById<BallView>(R.id.ballView)
        // Resuming the ball asks for a frame again, so it does not stay frozen.
        ball.pause()
        shadowOf(ball).clearWasInvalidated()
        ball.resume()
        assertTrue(shadowOf(ball).wasInvalidated())
        // The ball's centre, as drawn (black on the light theme).
        fun centre(): Pair<Float, Float> {
            // Draws the ball into a bitmap and averages the coordinates of the pure black pixels.
            val bitmap = Bitmap.createBitmap(ball.width, ball.height, Bitmap.Config.ARGB_8888)
            ball.draw(Canvas(bitmap))
            var sx = 0L; var sy = 0L; var n = 0
            for (x in 0 until ball.width) for (y in 0 until ball.height)
                if (bitmap.getPixel(x, y) == Color.BLACK) { sx += x; sy += y; n++ }
            return Pair(sx / n.toFloat(), sy / n.toFloat())
        }
        val (x, y) = centre()
        // Touches the opposite side on each axis: a centre at (100, 400) in a 1080 x 600 view is
        // touched at (1079, 0), a miss.
        ball.touch(if (x < ball.width / 2) ball.width - 1f else 0f, if (y < ball.height / 2) ball.height - 1f else 0f)
        idle(2000 + 2200)
        val (x2, y2) = centre()
        ball.touch(x2, y2)
        assertAverage(1000, 2, a.sentResult(TestType.MOVING_BALL))
    }

    @Test
    fun schulteSendsTheTableTimeAndItsSize() {
        // setSchulteSize(true) comes back as extra_size 1.
        gameSettings(2, countdown = false).setSchulteSize(true)
        val a = startTest(SchulteActivity::class.java)
        val t0 = System.currentTimeMillis()
        idle(700)
        val rv = a.findViewById<RecyclerView>(R.id.rvSchulte)
        fun tap(n: Int) = rv.cell((rv.adapter as SchulteAdapter).items.indexOfFirst { it.value == n }).touch()
        // The highlight option resubmitted with the shown table reaches the cells already made.
        val adapter = rv.adapter as SchulteAdapter
        // Binding cell 0 creates the holders, and the pool keeps up to 25 recycled holders of view
        // type 0; resubmitting the shown list then rebinds them with the highlight.
        rv.cell(0)
        rv.recycledViewPool.setMaxRecycledViews(0, 25)
        adapter.submitList(adapter.items, true)
        val red = ContextCompat.getColor(a, R.color.colorRedDark)
        assertTrue((0 until 25).any { rv.cell(it).findViewById<TextView>(R.id.tvNumber).currentTextColor == red })
        // 25 first is out of order, then 1 to 24 in order, and 25 again after the throttle
        // completes the table.
        tap(25)
        for (n in 1..24) tap(n)
        // The cell tapped out of order takes a touch again only after the throttle.
        waitPastTouchThrottle()
        tap(25)
        val intent = a.sentResult(TestType.SCHULTE_TABLE)
        val value = intent.getLongExtra("extra_time_key", -1)
        // The sent value is the table time: at least 620 ms and no more than the real time since
        // the test began.
        assertTrue("sent $value", value >= 620 && value <= System.currentTimeMillis() - t0)
        assertEquals(1, intent.getIntExtra("extra_size", -1))
        assertEquals(false, intent.getBooleanExtra("extra_complication", true))
    }

    @Test
    fun mathWrongAnswerCostsTwoSeconds() {
        gameSettings(2, countdown = false)
        val a = startTest(MathActivity::class.java)
        idle(700)
        val rv = a.findViewById<RecyclerView>(R.id.rvItems)
        fun answer(right: Boolean) = rv.cell((rv.adapter as MathAdapter).items.indexOfFirst { it.isRight == right }).touch()
        answer(false)
        idle(2000 + 700)
        answer(true)
        assertAverage(2000, 2, a.sentResult(TestType.MATH))
    }

    @Test
    fun mathAcceptsOnlyAnswersThatGiveTheShownResultExactly() {
        // 5000 generated questions; every answer marked right must make its equation exact.
        repeat(5000) {
            val (question, items) = createSymbolQuestion()
            for (item in items.filter { it.isRight }) {
                // The question is split into five space-separated tokens, x, the operator after _
                // is replaced, y, an unused fourth token and the result z.
                val (x, op, y, _, z) = question.replace("_", item.symbol).split(" ")
                val (a, b, r) = listOf(x, y, z).map { it.toInt() }
                // Division counts only with no remainder: Int division makes 7 / 2 give 3, so a %
                // b == 0 rejects / for 7 _ 2 = 3.
                val exact = when (op) { "+" -> a + b == r; "-" -> a - b == r; "*" -> a * b == r; else -> a % b == 0 && a / b == r }
                assertTrue("$question accepts ${item.symbol}", exact)
            }
        }
    }
}
