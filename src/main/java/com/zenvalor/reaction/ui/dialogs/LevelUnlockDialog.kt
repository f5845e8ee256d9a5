/*
 * Shows a cancelable, untitled dialog with three choices. The first two choices run the caller's
 * ad or buy callback and then dismiss the dialog. The third choice only dismisses it. The
 * callbacks are wired once, at construction, so they cannot be swapped later.
 */
package com.zenvalor.reaction.ui.dialogs

import android.content.Context
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import com.solmero.fyxl.R
import com.zenvalor.reaction.utils.setOnSlowClickListener

class LevelUnlockDialog(
    context: Context?,
    theme: Int,
    onAdClick: () -> Unit,
    onBuyClick: () -> Unit
) : AppCompatDialog(context, theme) {

    private val tvOpenByAdd: AppCompatTextView
        get() = findViewById<AppCompatTextView>(R.id.tvOpenByAdd)!!

    private val tvOpenAll: AppCompatTextView
        get() = findViewById<AppCompatTextView>(R.id.tvOpenAll)!!

    private val tvMiss: AppCompatTextView
        get() = findViewById<AppCompatTextView>(R.id.tvMiss)!!

    init {
        // Android requires window features to be requested before content is added, so this call
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setContentView(R.layout.level_dialog_layout)
        tvOpenByAdd.setOnSlowClickListener {
            // The callback runs before dismiss, so the dialog is still showing while it executes.
            onAdClick()
            dismiss()
        }
        tvOpenAll.setOnSlowClickListener {
            onBuyClick()
            dismiss()
        }
        tvMiss.setOnSlowClickListener {
            dismiss()
        }
    }
}
