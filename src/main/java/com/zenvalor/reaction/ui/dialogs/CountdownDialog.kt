/*
 * Shows a non-cancelable dialog with a transparent window that presents either a Lottie animation
 * or a text view. Construction sets the layout and picks the animation by the theme id from the
 * injected settings. Then display() shows the dialog and picks one view to show while hiding the
 * other, and close() dismisses it. The view getters resolve their views on every access, so
 * setting the content view must come before any other step in init.
 */
package com.zenvalor.reaction.ui.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.airbnb.lottie.LottieAnimationView
import com.solmero.fyxl.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import settings.SettingsStore

class CountdownDialog(context: Context, private val showLottie: Boolean) : AppCompatDialog(context),
    KoinComponent {

    val settings: SettingsStore by inject()

    /**
     * Runs findViewById on each access; the !! throws if the current layout lacks this id.
     */
    private val countdownText: TextView
        get() = findViewById<TextView>(R.id.countdownText)!!

    private val countdownLottie: LottieAnimationView
        get() = findViewById<LottieAnimationView>(R.id.countdownLottie)!!

    init {
        // Must come first, because the countdownLottie access below throws until this layout is
        // set.
        setContentView(R.layout.countdown_dialog_layout)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Theme id 1 uses the dark variant of the animation
        countdownLottie.setAnimation(
            if (settings.themeId == 1) R.raw.animation_splash_dark else R.raw.animation_splash
        )
    }

    fun close() {
        dismiss()
    }

    fun display() {
        show()
        if (showLottie) {
            countdownText.visibility = View.GONE
            countdownLottie.visibility = View.VISIBLE
            countdownLottie.playAnimation()
        } else {
            countdownLottie.visibility = View.GONE
            // Setting alpha to 0 before making the text visible keeps it from showing until the
            // delayed post runs.
            countdownText.alpha = 0f
            countdownText.visibility = View.VISIBLE
            fadeInText()
        }
    }

    private fun fadeInText() {
        // After 200 ms the alpha is set to 1 in one step, so the text appears at once rather than
        // through a gradual fade.
        countdownText.postDelayed({ countdownText.alpha = 1f }, 200)
    }
}
