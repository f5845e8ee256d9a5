/*
 * Shows a non-cancelable, untitled dialog, so only its two buttons close it. Tapping rate passes
 * the current rating to the listener, if one is set, and then dismisses. Tapping miss only
 * dismisses.
 */
package com.zenvalor.reaction.ui.dialogs

import android.content.Context
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import com.solmero.fyxl.R
import com.zenvalor.reaction.utils.setOnSlowClickListener

class RatingDialog(context: Context?, theme: Int) : AppCompatDialog(context, theme) {

    /**
     * Starts at 4, and nothing in this class changes it, so getRating returns 4.
     */
    private var rating = 4f
    /**
     * Stays null until setListener is called; while it is null, tapping rate only dismisses.
     */
    private var listener: RatingListener? = null

    private val tvRate: AppCompatTextView
        get() = findViewById<AppCompatTextView>(R.id.tvRate)!!

    private val tvMiss: AppCompatTextView
        get() = findViewById<AppCompatTextView>(R.id.tvMiss)!!

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setContentView(R.layout.rating_dialog_layout)
        tvRate.setOnSlowClickListener {
            listener?.onRatingSelected(getRating())
            dismiss()
        }
        tvMiss.setOnSlowClickListener {
            dismiss()
        }
    }

    /**
     * Each call replaces the previous listener; it must be called before the rate tap for that tap
     * to be reported.
     */
    fun setListener(listener: RatingListener) {
        this.listener = listener
    }

    fun getRating(): Float {
        return rating
    }

    interface RatingListener {
        fun onRatingSelected(rating: Float)
    }
}
