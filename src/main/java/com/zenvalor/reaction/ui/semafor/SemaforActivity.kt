/*
 * Runs a light-sequence reaction test over a set number of rounds. Each round waits for a dialog,
 * then turns off three red lights at one-second intervals with a tone each. After a random
 * 2000–2499 ms, the fourth red light goes out, the greens come on and timing starts. A tap records
 * the elapsed milliseconds, or a 1000 ms penalty if the greens are not yet on, then starts the
 * next round or finishes. The steps are Runnables that each post the next one on a new Handler.
 */
package com.zenvalor.reaction.ui.semafor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import ids.ViewIds
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SemaforActivity : BaseTestActivity() {
    /**
     * True from greenStep until the next resetLights; it decides whether a tap is timed or
     * penalized.
     */
    private var greenLit = false
    /**
     * Number of rounds started. After a tap is handled, reactionTimes.size equals this value, which
     * is what the tap guard checks.
     */
    private var currentRound = 0
    /**
     * Set when the greens light; a timed tap subtracts it from the current time.
     */
    private var startTime = 0L
    override val viewModel: SemaforViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<SemaforViewModel>()
    }
    /**
     * Holds the Handler created most recently; removeAllCallbacks cancels posts on this one only.
     */
    private var handler: Handler? = null
    /**
     * Number of rounds to play. A tap that records the time for round totalRounds ends the game.
     */
    private var totalRounds = 1

    /**
     * The steps run in the order first, second, third, green, and each one posts the next. Before
     * every post, the pending steps are cleared, so at most one step waits at a time.
     */
    private val firstStep = Runnable {
        viewModel.playTone()
        findViewById<AppCompatImageView>(ViewIds.ivRed1).setImageResource(0)
        scheduleSecondStep()
    }
    private val secondStep = Runnable {
        viewModel.playTone()
        findViewById<AppCompatImageView>(ViewIds.ivRed2).setImageResource(0)
        scheduleThirdStep()
    }
    private val thirdStep = Runnable {
        viewModel.playTone()
        findViewById<AppCompatImageView>(ViewIds.ivRed3).setImageResource(0)
        scheduleGreenStep()
    }
    /**
     * This is the last step. It posts nothing, so no further step runs until resetLights starts a
     * new round.
     */
    private val greenStep = Runnable {
        greenLit = true
        viewModel.playTone()
        findViewById<AppCompatImageView>(ViewIds.ivRed4).setImageResource(0)
        findViewById<AppCompatImageView>(ViewIds.ivGreen1).setImageResource(R.drawable.ic_green_dot)
        findViewById<AppCompatImageView>(ViewIds.ivGreen2).setImageResource(R.drawable.ic_green_dot)
        findViewById<AppCompatImageView>(ViewIds.ivGreen3).setImageResource(R.drawable.ic_green_dot)
        findViewById<AppCompatImageView>(ViewIds.ivGreen4).setImageResource(R.drawable.ic_green_dot)
        // The clock starts after the tone and the image changes, so a tap is measured from when
        // the greens were set.
        startTime = System.currentTimeMillis()
    }

    private fun removeAllCallbacks() {
        handler?.removeCallbacks(firstStep)
        handler?.removeCallbacks(secondStep)
        handler?.removeCallbacks(thirdStep)
        handler?.removeCallbacks(greenStep)
    }

    private fun scheduleSecondStep() {
        removeAllCallbacks()
        val handler = Handler()
        this.handler = handler
        handler.postDelayed(
            secondStep,
            1000
        )
    }

    private fun scheduleThirdStep() {
        removeAllCallbacks()
        val handler = Handler()
        this.handler = handler
        handler.postDelayed(
            thirdStep,
            1000
        )
    }

    private fun scheduleGreenStep() {
        removeAllCallbacks()
        val handler = Handler()
        this.handler = handler
        // The delay is 2000 plus 0–499 ms; a draw of 137 gives 2137 ms.
        handler.postDelayed(
            greenStep,
            (Random.nextLong(500) + 2000)
        )
    }

    companion object Launcher {
        fun createIntent(context: Context) =
            Intent(context, SemaforActivity::class.java).apply {
                // With NO_HISTORY, the activity is not kept in the back stack once the user leaves
                // it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
    }

    override fun openResult() {
        startActivity(
            ResultActivity.createIntent(
                context = this,
                time = reactionTimes.average().toLong(),
                testType = TestType.F1_SEMAFOR
            )
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on while the test waits for the lights.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_semafor)
        setupViews()
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener {
            onBackPressed()
        }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener {
            restartTest()
        }
        totalRounds = viewModel.roundCount
        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "1/$totalRounds"

        // The guard lets one tap count per round. Before Start is pressed, currentRound and the
        // list size are both 0, so taps are ignored. After nextRound, currentRound is 2 and the
        // size is 1; the first tap makes the size 2, and later taps return.
        findViewById<ImageView>(ViewIds.vColor).setOnTouchThrottleListener {
            // Any tap, even a rejected one, cancels the pending light step, so an early tap stops
            // that round's sequence.
            removeAllCallbacks()
            // A time has already been recorded for the current round
            if (reactionTimes.size == currentRound) return@setOnTouchThrottleListener
            if (greenLit) {
                reactionTimes.add(System.currentTimeMillis() - startTime)
                // If currentRound equals totalRounds, the last round's time has just been
                // recorded; with 3 rounds, the third recorded tap calls finishTest.
                if (currentRound != totalRounds) {
                    nextRound()
                } else {
                    finishTest()
                }
            } else {
                // With an early tap, the next round or the finish waits until the snackbar
                // callback runs, and runOnUiThread moves that work onto the main thread.
                reactionTimes.add(1000L)
                showSnackbar("${getString(R.string.penalty)} +1s") {
                    runOnUiThread {
                        if (currentRound != totalRounds) {
                            nextRound()
                        } else {
                            finishTest()
                        }
                    }
                }
            }
        }

        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
            findViewById<AppCompatTextView>(ViewIds.tvDescription).visibility = View.GONE
            // Round 1 begins here, so the counter goes from 0 to 1.
            nextRound()
        }
    }

    /**
     * The counter advances at once, but the lights reset and the sequence starts only when the
     * dialog reports onComplete.
     */
    private fun nextRound() {
        incrementRound()
        removeAllCallbacks()
        showDialog(object : Callback {
            override fun onComplete() {
                resetLights()
            }
        })
    }

    private fun resetLights() {
        greenLit = false
        findViewById<AppCompatImageView>(ViewIds.ivRed1).setImageResource(R.drawable.ic_red_dot)
        findViewById<AppCompatImageView>(ViewIds.ivRed2).setImageResource(R.drawable.ic_red_dot)
        findViewById<AppCompatImageView>(ViewIds.ivRed3).setImageResource(R.drawable.ic_red_dot)
        findViewById<AppCompatImageView>(ViewIds.ivRed4).setImageResource(R.drawable.ic_red_dot)

        findViewById<AppCompatImageView>(ViewIds.ivGreen1).setImageResource(0)
        findViewById<AppCompatImageView>(ViewIds.ivGreen2).setImageResource(0)
        findViewById<AppCompatImageView>(ViewIds.ivGreen3).setImageResource(0)
        findViewById<AppCompatImageView>(ViewIds.ivGreen4).setImageResource(0)
        removeAllCallbacks()
        // The first red light goes out 1000 ms after the reset.
        val handler = Handler()
        this.handler = handler
        handler.postDelayed(
            firstStep,
            1000
        )
    }

    private fun incrementRound() {
        currentRound++

        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "$currentRound/$totalRounds"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending step so that no step touches the views after the activity is
        // destroyed.
        removeAllCallbacks()
    }
}
