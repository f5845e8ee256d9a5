/*
 * Runs the change-color reaction test. Each round shows a dialog, then reveals a random color
 * after a random delay, and measures the time from the reveal to a tap on the frame. A tap before
 * the reveal records a fixed penalty instead. After maxRounds entries have been recorded,
 * finishTest is called, and openResult passes the average time to the result screen.
 */
package com.zenvalor.reaction.ui.changeColorTest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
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
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeColorActivity : BaseTestActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ChangeColorActivity::class.java).apply {
                // With NO_HISTORY the test screen is not kept in the back stack once the user
                // leaves it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
        }
    }

    /**
     * Counts the rounds that have started. A round counts as answered once reactionTimes.size has
     * caught up with this value.
     */
    private var roundCount = 0
    private var maxRounds = 0

    /**
     * Set when the color becomes visible, and subtracted from the tap time to get the reaction
     * time.
     */
    private var startTime = 0L

    override val viewModel: ChangeColorViewModel by viewModel()

    /**
     * For example, recorded times of 300 and 1000 ms produce an average of 650 ms on the result
     * screen.
     */
    override fun openResult() {
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.CHANGE_COLOR
            )
        )
        finish()
    }

    private var handler: Handler? = null
    /**
     * Set by any tap so that a reveal that is still pending does not show the color afterwards;
     * scheduleTarget clears it.
     */
    private var paused = false

    /**
     * Kept as a single instance so that removeCallbacks can cancel the exact task posted earlier.
     */
    private val showTargetTask: Runnable = Runnable { showTarget() }
    private val colors = arrayOf(
        R.color.colorGreen,
        R.color.colorRed,
        R.color.colorOrange,
        R.color.colorYellow,
        R.color.colorBlue,
        R.color.colorPink,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_color)
        setupViews()
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener {
            onBackPressed()
        }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener {
            restartTest()
        }
        maxRounds = viewModel.getTargetCount()
        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "1/$maxRounds"
        // Chooses the first color ahead of time. Each later color is chosen right after a tap,
        // while the image is hidden, and it may repeat the previous one.
        findViewById<ImageView>(ViewIds.ivColor).setImageResource(colors[Random.nextInt(colors.size)])
        findViewById<FrameLayout>(ViewIds.flFrame).setOnTouchThrottleListener {
            paused = true
            // Accepts only one tap per round. Before the start button is pressed both counts are
            // 0, so taps are ignored, and after one time has been recorded the counts match again
            // until advanceRound runs.
            if (reactionTimes.size != roundCount) {
                if (findViewById<ImageView>(ViewIds.ivColor).visibility == View.VISIBLE) {
                    viewModel.playRightSound()
                    findViewById<ImageView>(ViewIds.ivColor).visibility = View.INVISIBLE
                    findViewById<ImageView>(ViewIds.ivColor).setImageResource(
                        colors[Random.nextInt(
                            colors.size
                        )]
                    )
                    reactionTimes.add(System.currentTimeMillis() - startTime)
                    // With maxRounds = 5, the fifth recorded time leaves roundCount at 5, so the
                    // test finishes instead of starting a sixth round.
                    if (roundCount != maxRounds) {
                        advanceRound()
                    } else {
                        finishTest()
                    }
                } else {
                    // Tapped before the color appeared: counts as a one-second penalty
                    viewModel.playWrongSound()
                    findViewById<ImageView>(ViewIds.ivColor).visibility = View.INVISIBLE
                    findViewById<ImageView>(ViewIds.ivColor).setImageResource(
                        colors[Random.nextInt(
                            colors.size
                        )]
                    )
                    reactionTimes.add(1000L)
                    // The next round, or the finish, waits until the snackbar's callback runs.
                    showSnackbar(getString(R.string.penalty) + " +1s") {
                        // The callback touches views, so its work is posted to the UI thread.
                        runOnUiThread {
                            if (roundCount != maxRounds) {
                                advanceRound()
                            } else {
                                finishTest()
                            }
                        }
                    }
                }
            }
        }
        // The start button hides itself and begins round 1, which also brings the counter to
        // "1/max".
        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
            advanceRound()
        }
    }

    private fun advanceRound() {
        incrementRound()
        // The color is scheduled only after the round's dialog completes.
        showDialog(object : Callback {
            override fun onComplete() {
                scheduleTarget()
            }
        })
    }

    private fun scheduleTarget() {
        paused = false
        // Any reveal still queued on the previous handler is cancelled before a new one is posted.
        // The delay works out to 1000 to 5999 ms, because nextLong(5000) returns 0 to 4999.
        if (handler != null) handler?.removeCallbacks(showTargetTask)
        handler = Handler(Looper.getMainLooper())
        // Show the color after a random delay between 1 and 6 seconds
        handler?.postDelayed(showTargetTask, Random.nextLong(5000L) + 1000)
    }

    private fun showTarget() {
        // Skips the reveal if a tap has already happened since the last call to scheduleTarget.
        if (paused) return
        findViewById<ImageView>(ViewIds.ivColor).visibility = View.VISIBLE
        startTime = System.currentTimeMillis()
    }

    private fun incrementRound() {
        roundCount++
        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "$roundCount/$maxRounds"
    }
}
