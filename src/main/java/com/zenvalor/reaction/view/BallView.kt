/*
 * Animates a filled circle that moves and bounces inside the view and reports whether a touch
 * lands on it. Each onDraw moves the ball, draws it and invalidates again, so frames keep coming
 * until pause breaks the loop and resume restarts it. Hitting an edge flips that axis's velocity,
 * and on the next frame its speed is re-rolled with a magnitude that grows with difficulty. Touch
 * results reach a ResultListener built from a lambda.
 */
package com.zenvalor.reaction.view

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

class BallView(mContext: Context, attrs: AttributeSet) :
    AppCompatImageView(mContext, attrs), KoinComponent {

    /**
     * Negative coordinates mean the ball is not placed yet; the first moveBall centres it.
     */
    private var posX: Int = -1
    private var posY: Int = -1
    private var velocityX: Int = 7
    private var velocityY: Int = 7
    private var listener: ResultListener? = null
    /**
     * Set when the last frame crossed an edge, so the next frame re-rolls that axis's speed.
     */
    private var bounceX: Boolean = false
    private var bounceY: Boolean = false
    private var paused: Boolean = false
    private var difficulty: Int = 0
    private val radius: Float = dpToPx(mContext, 37f)
    private val paint: Paint
    val prefs: SettingsStore by inject()

    init {
        paint = Paint()
        paint.style = Paint.Style.FILL
        paint.color =
            if (prefs.themeId == 1) resolveThemeColor(R.attr.textColorCustom) else Color.BLACK
    }

    private fun applyBounce() {
        if (bounceX)
            velocityX = randomSpeed(velocityX)
        if (bounceY)
            velocityY = randomSpeed(velocityY)
    }

    private fun checkHorizontalBounce() {
        // Only the sign is flipped here, so a ball already past an edge is brought back by the
        // following steps.
        if (posX + radius > width || posX - radius < 0) {
            bounceX = true
            velocityX *= -1
        } else bounceX = false
    }

    private fun checkVerticalBounce() {
        if (posY + radius > height || posY - radius < 0) {
            bounceY = true
            velocityY *= -1
        } else bounceY = false
    }

    private fun randomSpeed(value: Int): Int {
        // Keeps the sign of value with a magnitude from 6 to difficulty + 14; difficulty 0 gives 6
        // to 14, and difficulty 3 gives 6 to 17.
        return if (value > 0) (Random.nextInt(difficulty + 9) + 6) else (Random.nextInt(difficulty + 9) + 6) * -1
    }

    private fun moveBall() {
        if (posX < 0 && posY < 0) {
            posX = width / 2
            posY = height / 2
        } else {
            posX += velocityX
            posY += velocityY
            // The re-roll uses flags from the previous frame, so it acts on the velocity after its
            // sign was reversed.
            applyBounce()
            checkHorizontalBounce()
            checkVerticalBounce()
        }
    }

    private fun setListener(listener: ResultListener) {
        this.listener = listener
    }

    @ColorInt
    fun resolveThemeColor(@AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, true)
        return typedValue.data
    }

    fun setDifficulty(value: Int) {
        difficulty = value
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
        // onDraw stopped asking for frames while paused, so the loop is started again here.
        invalidate()
    }

    fun randomizePosition() {
        // Keeps the centre at least one radius from every edge, so the view must be laid out
        // larger than the diameter on both axes.
        posX = Random.nextInt(width - radius.toInt() * 2) + radius.toInt()
        posY = Random.nextInt(height - radius.toInt() * 2) + radius.toInt()
        velocityX = if (Random.nextBoolean()) velocityX else velocityX * (-1)
        velocityY = if (Random.nextBoolean()) velocityY else velocityY * (-1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // No invalidate is posted while paused, so frames stop until resume.
        if (paused) return
        moveBall()
        canvas.drawCircle(posX.toFloat(), posY.toFloat(), radius, paint)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The hit area is a square around the centre, not a circle: with a 37 dp radius at
            // density 2, radius is 74 px and margin 83 px on each axis.
            val margin = radius + 9
            with(Pair(posX, posY)) {
                if (event.x < first + margin && event.x > first - margin) {
                    if (event.y < second + margin && event.y > second - margin) {
                        listener?.onResult(true)
                        return true
                    }
                }
            }
            // Any other press counts as a miss, and every press is consumed.
            listener?.onResult(false)
            return true
        }
        return false
    }

    fun interface ResultListener {
        fun onResult(result: Boolean)
    }

    fun setListener(code: (Boolean) -> Unit) {
        // Wraps the lambda in a ResultListener and replaces any listener set earlier.
        setListener(ResultListener { code.invoke(it) })
    }
}
