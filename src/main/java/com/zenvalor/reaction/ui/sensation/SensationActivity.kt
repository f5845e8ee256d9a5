/*
 * Runs a vibration reaction test: each round waits a random delay, vibrates the device and times
 * how long the user takes to touch the color view. A round starts in startNewRound, which bumps
 * the counter and shows a dialog. Only when that dialog completes does scheduleSignal post
 * signalRunnable, and onSignalDue then vibrates and stamps startTime. The touch listener closes a
 * round with a timed entry or a one-second penalty, and once currentRound reaches totalRounds it
 * finishes instead of starting another round. Taps, onStop and openResult all go through
 * stopSignal, so no vibration or pending signal outlives a round.
 */
package com.zenvalor.reaction.ui.sensation

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.viewModel

class SensationActivity : BaseTestActivity() {

    override val viewModel: SensationViewModel by viewModel()
    /**
     * Kept as one instance so removeCallbacks can withdraw exactly the post that scheduleSignal
     * made.
     */
    private val signalRunnable = Runnable { onSignalDue() }
    /**
     * Set by startVibration and cleared only by stopSignal, so it stays true after the two-second
     * vibration ends and a late tap still counts as a timed reaction.
     */
    private var vibrating = false
    private var handler: Handler? = null
    private var totalRounds = 0
    private var currentRound = 0
    private var startTime = 0L

    private fun setupViews() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(R.id.ivReload).setOnSlowClickListener { restartTest() }
        totalRounds = viewModel.getTotalRounds()
        // Shows the first round before Start is pressed, for example 1/10 when ten rounds are set.
        findViewById<AppCompatTextView>(R.id.holder).text = "1/$totalRounds"
        findViewById<ImageView>(R.id.vColor).setOnTouchThrottleListener {
            // The current round already has its time recorded
            if(reactionTimes.size == currentRound) return@setOnTouchThrottleListener
            if (vibrating) {
                viewModel.playRightSound()
                stopSignal()
                reactionTimes.add(System.currentTimeMillis() - startTime)
                // currentRound counts rounds started, so it equals totalRounds once the last round
                // has been answered.
                if (currentRound != totalRounds) {
                    startNewRound()
                } else {
                    finishTest()
                }
            } else {
                // A tap while no signal is active, such as during the wait, cancels the pending
                // signal so it cannot fire into the next round. It records a 1000 ms penalty, and
                // the next round starts only from the snackbar callback.
                viewModel.playWrongSound()
                stopSignal()
                reactionTimes.add(1000)
                showSnackbar(getString(R.string.penalty) + " +1s") {
                    runOnUiThread {
                        if (currentRound != totalRounds) {
                            startNewRound()
                        } else {
                            finishTest()
                        }
                    }
                }
            }
        }
        findViewById<AppCompatTextView>(R.id.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.GONE
            startNewRound()
        }
    }

    private fun startNewRound() {
        incrementRoundCount()
        // Withdraws any signal still pending from the previous round before the dialog is shown.
        handler?.removeCallbacks(signalRunnable)
        showDialog(object : Callback{
            override fun onComplete() {
                scheduleSignal()
            }
        })
    }

    private fun scheduleSignal() {
        handler?.removeCallbacks(signalRunnable)
        // Vibrate after a random delay of 1 to 5 seconds
        val delay = 1000 + Random.nextLong(4000)
        // nextLong(4000) returns 0 to 3999, so the wait is 1000 to 4999 ms; a fresh Handler is
        // kept for each round so stopSignal can cancel its post.
        handler = Handler().apply { postDelayed(signalRunnable, delay) }
    }

    private fun stopSignal() {
        vibrating = false
        handler?.removeCallbacks(signalRunnable)
        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).cancel()
    }

    private fun onSignalDue() {
        startVibration()
        // Timing starts when the vibration is requested, so a reaction time is the touch time
        // minus this stamp.
        startTime = System.currentTimeMillis()
    }

    private fun incrementRoundCount() {
        currentRound++
        findViewById<AppCompatTextView>(R.id.holder).text = "$currentRound/$totalRounds"
    }

    private fun startVibration() {
        vibrating = true
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(2000)
        }
    }

    override fun openResult() {
        stopSignal()
        // The result is the average of the recorded times, penalties included: 300 + 1000 + 250
        // gives 516.
        startActivity(ResultActivity.createIntent(this, reactionTimes.average().toLong(), TestType.SENSATION))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_sensation)
        setupViews()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen cancels the vibration and any pending signal.
        stopSignal()
    }

    companion object {
        fun createIntent(context: Context) =
            Intent(context, SensationActivity::class.java).apply {
                // NO_HISTORY keeps this activity out of the back stack once the user navigates
                // away from it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
    }
}
