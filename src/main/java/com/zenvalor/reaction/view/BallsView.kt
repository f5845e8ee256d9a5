/*
 * Animates ten filled circles that drift around the view, bounce off its edges and vanish when
 * tapped, and reports once every one is gone. onDraw drives a self-repeating frame loop. For each
 * still-active ball it calls the move step, which either places the ball at the centre on first
 * use or adds its velocity and runs the bounce step, then draws the ball and calls invalidate() to
 * request the next frame. Touch handling clears a ball's active flag and checks whether all ten
 * are cleared, which fires the single registered completion listener. randomizeBalls and
 * resetHitFlags set up a new round, setSpeedLevel widens the random speeds picked after bounces,
 * and pause/resume stop and restart the frame loop.
 */
package com.zenvalor.reaction.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.solmero.fyxl.R
import com.zenvalor.reaction.utils.dpToPx
import kotlin.random.Random
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import settings.SettingsStore

/**
 * Built with a Context and AttributeSet, the constructor form used when the view is inflated from
 * a layout. Each of the ten balls is kept in its own set of fields rather than a collection, so
 * any per-ball change must be repeated in the move, bounce, randomize, reset, draw and touch code.
 */
class BallsView(
    mContext: Context,
    attrs: AttributeSet
) : AppCompatImageView(mContext, attrs), KoinComponent {

    /**
     * Added to the bound passed to Random.nextInt in nextVelocity, so it only affects speeds
     * rerolled after a bounce; the starting speed of 7 ignores it. It must stay at least -7, or
     * the bound drops to zero or below and nextInt throws.
     */
    private var speedLevel = 0
    private val paint = Paint()
    /**
     * Resolved lazily through Koin, but read in init, so a SettingsStore must be available from
     * Koin by the time the view is constructed.
     */
    val prefs : SettingsStore by inject()

    /**
     * Set when the last bounce check found ball 1 past a side (X) or top/bottom (Y) edge. The next
     * check reads it to pick a new random speed on that axis, then overwrites it.
     */
    private var ball1BouncedX = false
    private var ball1BouncedY = false

    /**
     * -1 on both axes marks a ball not yet placed: moveBall1 puts it at the view's centre instead
     * of moving it. randomizeBalls replaces both with positions inside the view.
     */
    private var ball1X = -1
    private var ball1Y = -1
    /**
     * Pixels moved per frame on each axis, with the sign giving the direction. Both start at 7, so
     * a ball that has not been randomized first heads down and to the right.
     */
    private var ball1Dx: Int = 7
    private var ball1Dy: Int = 7
    /**
     * Radius in pixels, converted from dp. Balls come in equal-sized pairs of 30, 33, 37, 42 and
     * 47 dp for balls 1 to 10. The radius is used for edge tests, the spawn range, drawing and the
     * tap hit box.
     */
    private var ball1Radius = dpToPx(mContext, 30f)

    private var ball2BouncedX: Boolean = false
    private var ball2BouncedY: Boolean = false

    private var ball2X = -1
    private var ball2Y = -1
    private var ball2Dx: Int = 7
    private var ball2Dy: Int = 7
    private var ball2Radius = dpToPx(mContext, 30f)

    private var ball3BouncedX: Boolean = false
    private var ball3BouncedY: Boolean = false

    private var ball3X = -1
    private var ball3Y = -1
    private var ball3Dx: Int = 7
    private var ball3Dy: Int = 7
    private var ball3Radius = dpToPx(mContext, 33f)

    private var ball4BouncedX: Boolean = false
    private var ball4BouncedY: Boolean = false

    private var ball4X = -1
    private var ball4Y = -1
    private var ball4Dx: Int = 7
    private var ball4Dy: Int = 7
    private var ball4Radius = dpToPx(mContext, 33f)

    private var ball5BouncedX: Boolean = false
    private var ball5BouncedY: Boolean = false

    private var ball5X = -1
    private var ball5Y = -1
    private var ball5Dx: Int = 7
    private var ball5Dy: Int = 7
    private var ball5Radius = dpToPx(mContext, 37f)

    private var ball6BouncedX: Boolean = false
    private var ball6BouncedY: Boolean = false

    private var ball6X = -1
    private var ball6Y = -1
    private var ball6Dx: Int = 7
    private var ball6Dy: Int = 7
    private var ball6Radius = dpToPx(mContext, 37f)

    private var ball7BouncedX: Boolean = false
    private var ball7BouncedY: Boolean = false

    private var ball7X = -1
    private var ball7Y = -1
    private var ball7Dx: Int = 7
    private var ball7Dy: Int = 7
    private var ball7Radius = dpToPx(mContext, 42f)

    private var ball8BouncedX: Boolean = false
    private var ball8BouncedY: Boolean = false

    private var ball8X = -1
    private var ball8Y = -1
    private var ball8Dx: Int = 7
    private var ball8Dy: Int = 7
    private var ball8Radius = dpToPx(mContext, 42f)

    private var ball9BouncedX: Boolean = false
    private var ball9BouncedY: Boolean = false

    private var ball9X = -1
    private var ball9Y = -1
    private var ball9Dx: Int = 7
    private var ball9Dy: Int = 7
    private var ball9Radius = dpToPx(mContext, 47f)

    private var ball10BouncedX: Boolean = false
    private var ball10BouncedY: Boolean = false

    private var ball10X = -1
    private var ball10Y = -1
    private var ball10Dx: Int = 7
    private var ball10Dy: Int = 7
    private var ball10Radius = dpToPx(mContext, 47f)

    /**
     * Cleared by a tap on the ball. An inactive ball is neither moved nor drawn, and its
     * coordinates stay frozen unless randomizeBalls moves it. Only resetHitFlags sets these back
     * to true.
     */
    private var ball1Active = true
    private var ball2Active = true
    private var ball3Active = true
    private var ball4Active = true
    private var ball5Active = true
    private var ball6Active = true
    private var ball7Active = true
    private var ball8Active = true
    private var ball9Active = true
    private var ball10Active = true
    /**
     * Set only by pause and cleared only by resume.
     */
    private var paused = false

    /**
     * Holds at most one listener; each setListener call replaces the previous one, and nothing is
     * notified while it is null.
     */
    private var completionListener: CompletionListener? = null

    /**
     * Called by checkAllHit with true once all ten balls are tapped; no shown code passes false.
     */
    interface CompletionListener {
        fun onComplete(completed: Boolean)
    }

    /**
     * Runs at construction, so the fill colour is fixed for the view's life. Theme id 1 takes the
     * colour of the textColorCustom theme attribute, and every other theme id gets black.
     */
    init {
        paint.style = Paint.Style.FILL
        paint.color = if (prefs.themeId == 1) resolveThemeColor(R.attr.textColorCustom) else Color.BLACK
    }

    /**
     * Private overload reached only through the lambda-taking setListener below, which wraps the
     * function first.
     */
    private fun setListener(listener: CompletionListener?) {
        this.completionListener = listener
    }

    /**
     * Moves ball 1 one step. If both coordinates are still below zero, the ball is only placed at
     * the centre using the width and height at that frame, so it does not move that frame.
     * Otherwise the step is taken first and the bounce check runs on the new position.
     */
    private fun moveBall1() {
        if (ball1X < 0 && ball1Y < 0) {
            ball1X = width / 2
            ball1Y = height / 2
        } else {
            ball1X += ball1Dx
            ball1Y += ball1Dy
            bounceBall1()
        }
    }

    /**
     * Same step as moveBall1 for ball 2; moveBall3 through moveBall10 follow the identical pattern
     * with their own fields.
     */
    private fun moveBall2() {
        if (ball2X < 0 && ball2Y < 0) {
            ball2X = width / 2
            ball2Y = height / 2
        } else {
            ball2X += ball2Dx
            ball2Y += ball2Dy
            bounceBall2()
        }
    }

    private fun moveBall3() {
        if (ball3X < 0 && ball3Y < 0) {
            ball3X = width / 2
            ball3Y = height / 2
        } else {
            ball3X += ball3Dx
            ball3Y += ball3Dy
            bounceBall3()
        }
    }

    private fun moveBall4() {
        if (ball4X < 0 && ball4Y < 0) {
            ball4X = width / 2
            ball4Y = height / 2
        } else {
            ball4X += ball4Dx
            ball4Y += ball4Dy
            bounceBall4()
        }
    }

    private fun moveBall5() {
        if (ball5X < 0 && ball5Y < 0) {
            ball5X = width / 2
            ball5Y = height / 2
        } else {
            ball5X += ball5Dx
            ball5Y += ball5Dy
            bounceBall5()
        }
    }

    private fun moveBall6() {
        if (ball6X < 0 && ball6Y < 0) {
            ball6X = width / 2
            ball6Y = height / 2
        } else {
            ball6X += ball6Dx
            ball6Y += ball6Dy
            bounceBall6()
        }
    }

    private fun moveBall7() {
        if (ball7X < 0 && ball7Y < 0) {
            ball7X = width / 2
            ball7Y = height / 2
        } else {
            ball7X += ball7Dx
            ball7Y += ball7Dy
            bounceBall7()
        }
    }

    private fun moveBall8() {
        if (ball8X < 0 && ball8Y < 0) {
            ball8X = width / 2
            ball8Y = height / 2
        } else {
            ball8X += ball8Dx
            ball8Y += ball8Dy
            bounceBall8()
        }
    }

    private fun moveBall9() {
        if (ball9X < 0 && ball9Y < 0) {
            ball9X = width / 2
            ball9Y = height / 2
        } else {
            ball9X += ball9Dx
            ball9Y += ball9Dy
            bounceBall9()
        }
    }

    private fun moveBall10() {
        if (ball10X < 0 && ball10Y < 0) {
            ball10X = width / 2
            ball10Y = height / 2
        } else {
            ball10X += ball10Dx
            ball10Y += ball10Dy
            bounceBall10()
        }
    }

    /**
     * Runs after each tap that deactivates a ball, so it calls the listener exactly when the tenth
     * ball goes. Taps on inactive balls never reach it, so it fires once per round until
     * resetHitFlags makes balls active again.
     */
    private fun checkAllHit() {
        if (!ball1Active && !ball2Active && !ball3Active && !ball4Active && !ball5Active &&
            !ball6Active && !ball7Active && !ball8Active && !ball9Active && !ball10Active) {
            completionListener?.onComplete(true)
        }
    }

    // Random speed whose sign follows the sign of prev
    private fun nextVelocity(prev: Int): Int {
        // nextInt(speedLevel + 8) gives 0 to speedLevel + 7, so the speed ranges from 6 to
        // speedLevel + 13. At level 2, nextInt(10) yields 0 to 9, so the speed is 6 to 15.
        val velocity = Random.nextInt(speedLevel + 8) + 6
        // A prev of zero counts as not positive, so the result is negative.
        return if (prev > 0) velocity else velocity * -1
    }

    /**
     * The speed is rerolled one frame after the bounce. The frame that finds ball 1 past an edge
     * only flips the sign and sets the flag; the next call replaces the flipped value with a
     * random one of the same sign. For example, dx = 7 crossing the right edge becomes -7. Next
     * frame the ball moves by -7, then dx is redrawn, say to -11 at level 0.
     */
    private fun bounceBall1() {
        if (ball1BouncedX) ball1Dx = nextVelocity(ball1Dx)
        if (ball1BouncedY) ball1Dy = nextVelocity(ball1Dy)

        // The ball's extent is its centre plus or minus the radius, and only going past the edge
        // counts; touching it exactly does not.
        if (ball1X + ball1Radius > width || ball1X - ball1Radius < 0) {
            ball1BouncedX = true
            ball1Dx *= -1
        } else {
            ball1BouncedX = false
        }

        if (ball1Y + ball1Radius > height || ball1Y - ball1Radius < 0) {
            ball1BouncedY = true
            ball1Dy *= -1
        } else {
            ball1BouncedY = false
        }
    }

    /**
     * Same rule as bounceBall1 for ball 2; bounceBall3 to bounceBall10 repeat it with their own
     * fields.
     */
    private fun bounceBall2() {
        if (ball2BouncedX) ball2Dx = nextVelocity(ball2Dx)
        if (ball2BouncedY) ball2Dy = nextVelocity(ball2Dy)

        if (ball2X + ball2Radius > width || ball2X - ball2Radius < 0) {
            ball2BouncedX = true
            ball2Dx *= -1
        } else {
            ball2BouncedX = false
        }

        if (ball2Y + ball2Radius > height || ball2Y - ball2Radius < 0) {
            ball2BouncedY = true
            ball2Dy *= -1
        } else {
            ball2BouncedY = false
        }
    }

    private fun bounceBall3() {
        if (ball3BouncedX) ball3Dx = nextVelocity(ball3Dx)
        if (ball3BouncedY) ball3Dy = nextVelocity(ball3Dy)

        if (ball3X + ball3Radius > width || ball3X - ball3Radius < 0) {
            ball3BouncedX = true
            ball3Dx *= -1
        } else {
            ball3BouncedX = false
        }

        if (ball3Y + ball3Radius > height || ball3Y - ball3Radius < 0) {
            ball3BouncedY = true
            ball3Dy *= -1
        } else {
            ball3BouncedY = false
        }
    }

    private fun bounceBall4() {
        if (ball4BouncedX) ball4Dx = nextVelocity(ball4Dx)
        if (ball4BouncedY) ball4Dy = nextVelocity(ball4Dy)

        if (ball4X + ball4Radius > width || ball4X - ball4Radius < 0) {
            ball4BouncedX = true
            ball4Dx *= -1
        } else {
            ball4BouncedX = false
        }

        if (ball4Y + ball4Radius > height || ball4Y - ball4Radius < 0) {
            ball4BouncedY = true
            ball4Dy *= -1
        } else {
            ball4BouncedY = false
        }
    }

    private fun bounceBall5() {
        if (ball5BouncedX) ball5Dx = nextVelocity(ball5Dx)
        if (ball5BouncedY) ball5Dy = nextVelocity(ball5Dy)

        if (ball5X + ball5Radius > width || ball5X - ball5Radius < 0) {
            ball5BouncedX = true
            ball5Dx *= -1
        } else {
            ball5BouncedX = false
        }

        if (ball5Y + ball5Radius > height || ball5Y - ball5Radius < 0) {
            ball5BouncedY = true
            ball5Dy *= -1
        } else {
            ball5BouncedY = false
        }
    }

    private fun bounceBall6() {
        if (ball6BouncedX) ball6Dx = nextVelocity(ball6Dx)
        if (ball6BouncedY) ball6Dy = nextVelocity(ball6Dy)

        if (ball6X + ball6Radius > width || ball6X - ball6Radius < 0) {
            ball6BouncedX = true
            ball6Dx *= -1
        } else {
            ball6BouncedX = false
        }

        if (ball6Y + ball6Radius > height || ball6Y - ball6Radius < 0) {
            ball6BouncedY = true
            ball6Dy *= -1
        } else {
            ball6BouncedY = false
        }
    }

    private fun bounceBall7() {
        if (ball7BouncedX) ball7Dx = nextVelocity(ball7Dx)
        if (ball7BouncedY) ball7Dy = nextVelocity(ball7Dy)

        if (ball7X + ball7Radius > width || ball7X - ball7Radius < 0) {
            ball7BouncedX = true
            ball7Dx *= -1
        } else {
            ball7BouncedX = false
        }

        if (ball7Y + ball7Radius > height || ball7Y - ball7Radius < 0) {
            ball7BouncedY = true
            ball7Dy *= -1
        } else {
            ball7BouncedY = false
        }
    }

    private fun bounceBall8() {
        if (ball8BouncedX) ball8Dx = nextVelocity(ball8Dx)
        if (ball8BouncedY) ball8Dy = nextVelocity(ball8Dy)

        if (ball8X + ball8Radius > width || ball8X - ball8Radius < 0) {
            ball8BouncedX = true
            ball8Dx *= -1
        } else {
            ball8BouncedX = false
        }

        if (ball8Y + ball8Radius > height || ball8Y - ball8Radius < 0) {
            ball8BouncedY = true
            ball8Dy *= -1
        } else {
            ball8BouncedY = false
        }
    }

    private fun bounceBall9() {
        if (ball9BouncedX) ball9Dx = nextVelocity(ball9Dx)
        if (ball9BouncedY) ball9Dy = nextVelocity(ball9Dy)

        if (ball9X + ball9Radius > width || ball9X - ball9Radius < 0) {
            ball9BouncedX = true
            ball9Dx *= -1
        } else {
            ball9BouncedX = false
        }

        if (ball9Y + ball9Radius > height || ball9Y - ball9Radius < 0) {
            ball9BouncedY = true
            ball9Dy *= -1
        } else {
            ball9BouncedY = false
        }
    }

    private fun bounceBall10() {
        if (ball10BouncedX) ball10Dx = nextVelocity(ball10Dx)
        if (ball10BouncedY) ball10Dy = nextVelocity(ball10Dy)

        if (ball10X + ball10Radius > width || ball10X - ball10Radius < 0) {
            ball10BouncedX = true
            ball10Dx *= -1
        } else {
            ball10BouncedX = false
        }

        if (ball10Y + ball10Radius > height || ball10Y - ball10Radius < 0) {
            ball10BouncedY = true
            ball10Dy *= -1
        } else {
            ball10BouncedY = false
        }
    }

    /**
     * Puts every ball, active or not, at a random spot fully inside the view and gives each a
     * random direction. The view must be laid out and be wider and taller than the largest ball's
     * diameter, since nextInt throws when its bound is zero or below. Bounced flags are left as
     * they were.
     */
    fun randomizeBalls() {
        // The range runs from the truncated radius to width minus radius minus one. A width of
        // 1080 and a radius of 90.5 give nextInt(900) + 90, so 90 to 989.
        ball1X = Random.nextInt(width - ball1Radius.toInt() * 2) + ball1Radius.toInt()
        ball1Y = Random.nextInt(height - ball1Radius.toInt() * 2) + ball1Radius.toInt()
        // Only the sign is randomized. The magnitude stays whatever the last move or bounce left,
        // which is 7 if the ball has never bounced.
        ball1Dx = if (Random.nextBoolean()) ball1Dx else ball1Dx * -1
        ball1Dy = if (Random.nextBoolean()) ball1Dy else ball1Dy * -1

        ball2X = Random.nextInt(width - ball2Radius.toInt() * 2) + ball2Radius.toInt()
        ball2Y = Random.nextInt(height - ball2Radius.toInt() * 2) + ball2Radius.toInt()
        ball2Dx = if (Random.nextBoolean()) ball2Dx else ball2Dx * -1
        ball2Dy = if (Random.nextBoolean()) ball2Dy else ball2Dy * -1

        ball3X = Random.nextInt(width - ball3Radius.toInt() * 2) + ball3Radius.toInt()
        ball3Y = Random.nextInt(height - ball3Radius.toInt() * 2) + ball3Radius.toInt()
        ball3Dx = if (Random.nextBoolean()) ball3Dx else ball3Dx * -1
        ball3Dy = if (Random.nextBoolean()) ball3Dy else ball3Dy * -1

        ball4X = Random.nextInt(width - ball4Radius.toInt() * 2) + ball4Radius.toInt()
        ball4Y = Random.nextInt(height - ball4Radius.toInt() * 2) + ball4Radius.toInt()
        ball4Dx = if (Random.nextBoolean()) ball4Dx else ball4Dx * -1
        ball4Dy = if (Random.nextBoolean()) ball4Dy else ball4Dy * -1

        ball5X = Random.nextInt(width - ball5Radius.toInt() * 2) + ball5Radius.toInt()
        ball5Y = Random.nextInt(height - ball5Radius.toInt() * 2) + ball5Radius.toInt()
        ball5Dx = if (Random.nextBoolean()) ball5Dx else ball5Dx * -1
        ball5Dy = if (Random.nextBoolean()) ball5Dy else ball5Dy * -1

        ball6X = Random.nextInt(width - ball6Radius.toInt() * 2) + ball6Radius.toInt()
        ball6Y = Random.nextInt(height - ball6Radius.toInt() * 2) + ball6Radius.toInt()
        ball6Dx = if (Random.nextBoolean()) ball6Dx else ball6Dx * -1
        ball6Dy = if (Random.nextBoolean()) ball6Dy else ball6Dy * -1

        ball7X = Random.nextInt(width - ball7Radius.toInt() * 2) + ball7Radius.toInt()
        ball7Y = Random.nextInt(height - ball7Radius.toInt() * 2) + ball7Radius.toInt()
        ball7Dx = if (Random.nextBoolean()) ball7Dx else ball7Dx * -1
        ball7Dy = if (Random.nextBoolean()) ball7Dy else ball7Dy * -1

        ball8X = Random.nextInt(width - ball8Radius.toInt() * 2) + ball8Radius.toInt()
        ball8Y = Random.nextInt(height - ball8Radius.toInt() * 2) + ball8Radius.toInt()
        ball8Dx = if (Random.nextBoolean()) ball8Dx else ball8Dx * -1
        ball8Dy = if (Random.nextBoolean()) ball8Dy else ball8Dy * -1

        ball9X = Random.nextInt(width - ball9Radius.toInt() * 2) + ball9Radius.toInt()
        ball9Y = Random.nextInt(height - ball9Radius.toInt() * 2) + ball9Radius.toInt()
        ball9Dx = if (Random.nextBoolean()) ball9Dx else ball9Dx * -1
        ball9Dy = if (Random.nextBoolean()) ball9Dy else ball9Dy * -1

        ball10X = Random.nextInt(width - ball10Radius.toInt() * 2) + ball10Radius.toInt()
        ball10Y = Random.nextInt(height - ball10Radius.toInt() * 2) + ball10Radius.toInt()
        ball10Dx = if (Random.nextBoolean()) ball10Dx else ball10Dx * -1
        ball10Dy = if (Random.nextBoolean()) ball10Dy else ball10Dy * -1
    }

    /**
     * Makes all ten balls active again but leaves positions and velocities alone, so it pairs with
     * randomizeBalls to start a new round.
     */
    fun resetHitFlags() {
        ball1Active = true
        ball2Active = true
        ball3Active = true
        ball4Active = true
        ball5Active = true
        ball6Active = true
        ball7Active = true
        ball8Active = true
        ball9Active = true
        ball10Active = true
    }

    /**
     * The boolean returned by resolveAttribute is ignored, so outValue.data is returned whether or
     * not the attribute resolved. Passing true follows references to the final value.
     */
    @ColorInt
    fun resolveThemeColor(@AttrRes attr: Int): Int {
        val outValue = TypedValue()
        context.theme.resolveAttribute(attr, outValue, true)
        return outValue.data
    }

    /**
     * Takes effect only at the next speed reroll after a bounce; current velocities are not
     * changed.
     */
    fun setSpeedLevel(level: Int) {
        speedLevel = level
    }

    /**
     * Each frame moves and draws the active balls in order 1 to 10, then requests the next frame.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Returning here also skips invalidate(), so the frame loop stops. resume() clears the
        // flag and asks for the next frame, so drawing restarts there.
        if (paused) return

        // Moving before drawing means the first frame of an unplaced ball draws it at the centre.
        if (ball1Active) {
            moveBall1()
            canvas.drawCircle(ball1X.toFloat(), ball1Y.toFloat(), ball1Radius, paint)
        }
        if (ball2Active) {
            moveBall2()
            canvas.drawCircle(ball2X.toFloat(), ball2Y.toFloat(), ball2Radius, paint)
        }
        if (ball3Active) {
            moveBall3()
            canvas.drawCircle(ball3X.toFloat(), ball3Y.toFloat(), ball3Radius, paint)
        }
        if (ball4Active) {
            moveBall4()
            canvas.drawCircle(ball4X.toFloat(), ball4Y.toFloat(), ball4Radius, paint)
        }
        if (ball5Active) {
            moveBall5()
            canvas.drawCircle(ball5X.toFloat(), ball5Y.toFloat(), ball5Radius, paint)
        }
        if (ball6Active) {
            moveBall6()
            canvas.drawCircle(ball6X.toFloat(), ball6Y.toFloat(), ball6Radius, paint)
        }
        if (ball7Active) {
            moveBall7()
            canvas.drawCircle(ball7X.toFloat(), ball7Y.toFloat(), ball7Radius, paint)
        }
        if (ball8Active) {
            moveBall8()
            canvas.drawCircle(ball8X.toFloat(), ball8Y.toFloat(), ball8Radius, paint)
        }
        if (ball9Active) {
            moveBall9()
            canvas.drawCircle(ball9X.toFloat(), ball9Y.toFloat(), ball9Radius, paint)
        }
        if (ball10Active) {
            moveBall10()
            canvas.drawCircle(ball10X.toFloat(), ball10Y.toFloat(), ball10Radius, paint)
        }

        // Asking for another draw from inside onDraw keeps the animation running every frame with
        // no timer; without it the balls would stop after one frame.
        invalidate()
    }

    // A tap inside a ball's square hit box (radius plus a small margin) removes that ball
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the initial press is checked. A tap hits at most one ball: the first, in order 1 to
        // 10, whose box contains it, even where boxes overlap.
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The box is open on all sides. With ball 1 at (500, 800) and a radius of 90, distance
            // is 99, so x must lie strictly between 401 and 599 and y strictly between 701 and
            // 899.
            val point1 = Pair(ball1X, ball1Y)
            val distance1 = ball1Radius + 9f
            if (ball1Active && event.x < point1.first + distance1 && event.x > point1.first - distance1 && event.y < point1.second + distance1 && event.y > point1.second - distance1) {
                ball1Active = false
                checkAllHit()
                return true
            }

            val point2 = Pair(ball2X, ball2Y)
            val distance2 = ball2Radius + 9f
            if (ball2Active && event.x < point2.first + distance2 && event.x > point2.first - distance2 && event.y < point2.second + distance2 && event.y > point2.second - distance2) {
                ball2Active = false
                checkAllHit()
                return true
            }

            val point3 = Pair(ball3X, ball3Y)
            val distance3 = ball3Radius + 9f
            if (ball3Active && event.x < point3.first + distance3 && event.x > point3.first - distance3 && event.y < point3.second + distance3 && event.y > point3.second - distance3) {
                ball3Active = false
                checkAllHit()
                return true
            }

            val point4 = Pair(ball4X, ball4Y)
            val distance4 = ball4Radius + 9f
            if (ball4Active && event.x < point4.first + distance4 && event.x > point4.first - distance4 && event.y < point4.second + distance4 && event.y > point4.second - distance4) {
                ball4Active = false
                checkAllHit()
                return true
            }

            val point5 = Pair(ball5X, ball5Y)
            // Balls 5 and 6 use an 8-pixel margin.
            val distance5 = ball5Radius + 8f
            if (ball5Active && event.x < point5.first + distance5 && event.x > point5.first - distance5 && event.y < point5.second + distance5 && event.y > point5.second - distance5) {
                ball5Active = false
                checkAllHit()
                return true
            }

            val point6 = Pair(ball6X, ball6Y)
            val distance6 = ball6Radius + 8f
            if (ball6Active && event.x < point6.first + distance6 && event.x > point6.first - distance6 && event.y < point6.second + distance6 && event.y > point6.second - distance6) {
                ball6Active = false
                checkAllHit()
                return true
            }

            val point7 = Pair(ball7X, ball7Y)
            // Balls 7 to 10 use a 7-pixel margin, against 9 for balls 1 to 4.
            val distance7 = ball7Radius + 7f
            if (ball7Active && event.x < point7.first + distance7 && event.x > point7.first - distance7 && event.y < point7.second + distance7 && event.y > point7.second - distance7) {
                ball7Active = false
                checkAllHit()
                return true
            }

            val point8 = Pair(ball8X, ball8Y)
            val distance8 = ball8Radius + 7f
            if (ball8Active && event.x < point8.first + distance8 && event.x > point8.first - distance8 && event.y < point8.second + distance8 && event.y > point8.second - distance8) {
                ball8Active = false
                checkAllHit()
                return true
            }

            val point9 = Pair(ball9X, ball9Y)
            val distance9 = ball9Radius + 7f
            if (ball9Active && event.x < point9.first + distance9 && event.x > point9.first - distance9 && event.y < point9.second + distance9 && event.y > point9.second - distance9) {
                ball9Active = false
                checkAllHit()
                return true
            }

            val point10 = Pair(ball10X, ball10Y)
            val distance10 = ball10Radius + 7f
            if (ball10Active && event.x < point10.first + distance10 && event.x > point10.first - distance10 && event.y < point10.second + distance10 && event.y > point10.second - distance10) {
                ball10Active = false
                checkAllHit()
                return true
            }

            // A press that misses every ball is still consumed.
            return true
        }
        // Moves, releases and other actions are not handled here and return false.
        return false
    }

    /**
     * Takes effect at the next onDraw, which returns before moving anything or requesting another
     * frame.
     */
    fun pause() { paused = true }
    /**
     * Clearing the flag alone would not restart drawing, since the loop has ended; invalidate()
     * schedules the frame that restarts it.
     */
    fun resume() {
        paused = false
        invalidate()
    }

    /**
     * Public way to register the completion callback. The lambda receives the value passed to
     * onComplete, which is true in the shown code.
     */
    fun setListener(code: (Boolean) -> Unit) {
        setListener(FunctionListener(code))
    }

    /**
     * Adapts a Kotlin function to CompletionListener by forwarding each onComplete call to it.
     */
    private class FunctionListener(
        private val function: (Boolean) -> Unit
    ) : CompletionListener {
        override fun onComplete(completed: Boolean) {
            function.invoke(completed)
        }
    }
}
