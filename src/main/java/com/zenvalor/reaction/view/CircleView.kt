/*
 * Draws up to four colored quarter-ring arcs in a square view. setColors stores a list of
 * ColorType values. Each onDraw maps every entry to a color loaded at construction and draws its
 * arc at a start angle chosen by list position. wasDrawn becomes true after the first draw with a
 * non-empty list.
 */
package com.zenvalor.reaction.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.solmero.fyxl.R

class CircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val yellowColor: Int = ContextCompat.getColor(context, R.color.colorYellowCircle)
    private val greenColor: Int = ContextCompat.getColor(context, R.color.colorGreenCircle)
    private val blueColor: Int = ContextCompat.getColor(context, R.color.colorBlueCircle)
    private val redColor: Int = ContextCompat.getColor(context, R.color.colorRedCircle)

    var wasDrawn = false
    var currentAngle = 0
        private set
    val oval = RectF()
    private var colors: ArrayList<ColorType>? = null

    private val paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
        isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Sets the arc bounds as left, top, right, bottom. In a square view of width 100 this
        // gives (14, 14, 86, 86), and a stroke of 16, reaching 8 past each edge, stays inside the
        // view.
        oval[width * 0.14f, height * 0.14f, height * 0.86f] = width * 0.86f
        colors?.let { colors ->
            if (colors.isNotEmpty()) {
                for (i in colors.indices) {
                    val angleStart = getAngleStart(i)
                    paint.color = getColor(colors[i])
                    paint.strokeWidth = width * 0.16f
                    // Each arc sweeps 92 degrees while the start angles are 90 apart, so
                    // neighbouring arcs overlap by 2 degrees; positions 3 and up all start at 134.
                    canvas.drawArc(oval, angleStart, 92f, false, paint)
                }
                wasDrawn = true
            }
        }
    }

    // Keeps the view square: the height follows the width.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    /**
     * The list is kept by reference and read on the next onDraw; no redraw is requested here.
     */
    fun setColors(colors: ArrayList<ColorType>) {
        this.colors = colors
    }

    // Start angle of the quarter arc for each color slot.
    private fun getAngleStart(index: Int): Float =
        when (index) {
            0 -> 224f
            1 -> 314f
            2 -> 44f
            else -> 134f
        }

    private fun getColor(colorType: ColorType): Int =
        when (colorType) {
            ColorType.YELLOW -> yellowColor
            ColorType.GREEN -> greenColor
            ColorType.BLUE -> blueColor
            ColorType.RED -> redColor
        }
}
