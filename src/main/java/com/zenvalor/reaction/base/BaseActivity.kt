/*
 * Gives every screen shared UI helpers driven by its view model: a theme chosen from the stored
 * mode, a countdown dialog that closes itself, a short red flash on a list, toasts and a styled
 * snackbar. onCreate applies the theme and then tints the navigation bar with the theme's primary
 * color. showDialog posts the dialog to the UI thread, and a delayed runnable later closes it and
 * calls the listener once. showSnackbar stores an action that runs when the user taps OK or when
 * the two-second timer fires, and the navigation bar stays dark while the snackbar shows.
 */
package com.zenvalor.reaction.base

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.solmero.fyxl.R
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.dialogs.CountdownDialog
import com.zenvalor.reaction.utils.getContextColor
import org.koin.android.R.attr.colorPrimary

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Subclasses supply this; the theme mode, the dialog length and the settings all come from it.
     */
    abstract val viewModel: BaseViewModel

    private var countdownDialog: CountdownDialog? = null
    private var snackbar: Snackbar? = null

    private var handler: Handler? = null
    private val snackbarHandler = Handler(Looper.getMainLooper())
    private val snackbarTimeout = Runnable { onSnackbarTimeout() }
    private var dialogListener: Callback? = null
    /**
     * Held until OK or the timeout runs it; both paths clear it after running it.
     */
    var snackbarAction: (() -> Unit)? = null

    val reactionTimes = ArrayList<Long>()

    val themeMode: Int
        get() = viewModel.themeMode

    /**
     * Returns the attribute's raw data from the current theme with references followed, so the
     * color depends on the theme set in applyTheme.
     */
    @ColorInt
    fun resolveThemeColor(@AttrRes attr: Int): Int {
        val tv = TypedValue()
        theme.resolveAttribute(attr, tv, true)
        return tv.data
    }

    /**
     * The listener is dropped after its call, so it fires at most once per dialog.
     */
    private val dismissRunnable = Runnable {
        countdownDialog?.close()
        dialogListener?.onComplete()
        dialogListener = null
    }

    private fun styleSnackbar() {
        // The !! calls hold because this runs only right after showSnackbar assigns snackbar.
        snackbar!!.view.setBackgroundColor(resolveThemeColor(R.attr.textColorCustom))
        val textView = snackbar!!.view.findViewById<TextView>(R.id.snackbar_text)
        val actionView = snackbar!!.view.findViewById<TextView>(R.id.snackbar_action)
        actionView.setTextColor(resolveThemeColor(colorPrimary))
        textView.setTextColor(resolveThemeColor(colorPrimary))
        textView.typeface = ResourcesCompat.getFont(this, R.font.ubuntu)
        textView.maxLines = 4
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before the bar color is resolved, so the color comes from the chosen
        // theme.
        applyTheme()
        window?.navigationBarColor = resolveThemeColor(colorPrimary)
    }

    private fun applyTheme() {
        // Mode 0 gives the day theme, and any other value gives the night theme.
        if (themeMode == 0) setTheme(R.style.Theme_App) else setTheme(R.style.Theme_App_Night)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending dismissal so the listener is not called after the activity is
        // destroyed.
        handler?.removeCallbacks(dismissRunnable)
        countdownDialog?.dismiss()
    }

    fun showDialog(listener: Callback) {
        if (!isFinishing) runOnUiThread { showDialogNow(listener) }
    }

    private fun showDialogNow(listener: Callback) {
        // A call while a dialog shows is ignored, and its listener is never called.
        if (countdownDialog?.isShowing == true) return
        dialogListener = listener
        countdownDialog = CountdownDialog(this, viewModel.settings.isCountdown).apply { display() }
        handler = Handler().apply {
            // With the countdown on, the dialog stays for 2.1 s; otherwise it stays for 0.6 s.
            postDelayed(dismissRunnable, if (viewModel.settings.isCountdown) 2_100L else 600L)
        }
    }

    fun flashRecyclerBackground(rv: RecyclerView) {
        rv.setBackgroundResource(R.color.colorRedAlpha)
        Handler(Looper.getMainLooper()).postDelayed({ clearRecyclerBackground(rv) }, 500L)
    }

    private fun clearRecyclerBackground(rv: RecyclerView) = rv.setBackgroundColor(Color.TRANSPARENT)

    fun showToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    fun showSnackbar(message: String, action: (() -> Unit)?) {
        // Only one snackbar shows at a time; a call made while one is shown is dropped along with
        // its action.
        if (snackbar?.isShown == true) return
        snackbarAction = action
        snackbar =
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.ok)) { onSnackbarAction(it) }
                .setActionTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        styleSnackbar()
        window?.navigationBarColor = getContextColor(R.color.colorBlackApp)
        snackbar?.show()
        // The snackbar itself never times out; this closes it after 2 s and runs any pending
        // action. A tap on the action cancels it, so it cannot close a later snackbar early.
        snackbarHandler.postDelayed(snackbarTimeout, 2_000L)
    }

    private fun onSnackbarAction(view: View) {
        snackbarHandler.removeCallbacks(snackbarTimeout)
        snackbar?.dismiss()
        window?.navigationBarColor = resolveThemeColor(colorPrimary)
        snackbarAction?.invoke()
        snackbarAction = null
    }

    private fun onSnackbarTimeout() {
        // When the activity is finishing, the dismissal and the action are both skipped, and the
        // action stays set.
        if (isFinishing) return
        snackbar?.dismiss()
        window?.navigationBarColor = resolveThemeColor(colorPrimary)
        snackbarAction?.invoke()
        snackbarAction = null
    }
}
