/*
 * Runs a tapping test in rounds: each round counts taps on a tap area for about ten seconds and
 * stores the count in the inherited reactionTimes list. The start button calls nextRound, which
 * bumps the round label and shows a dialog whose completion starts the countdown and resets the
 * tap area. A Runnable posted on timerHandler ends the round through recordRoundScore, which loops
 * to nextRound or, after the last round, calls finishTest.
 */
package com.zenvalor.reaction.ui.tap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import org.koin.androidx.viewmodel.ext.android.viewModel

class TapActivity : BaseTestActivity() {

    override val viewModel: TapViewModel by viewModel()

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, TapActivity::class.java)
            // With NO_HISTORY the activity is not kept in the back stack once the user navigates
            // away from it.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            return intent
        }
    }

    /**
     * Posted by startCountdown and removed in nextRound and onDestroy; it is the only caller of
     * recordRoundScore.
     */
    private val timeoutRunnable = Runnable { recordRoundScore() }
    private var timerHandler: Handler? = null
    private var countdownTimer: CountDownTimer? = null
    /**
     * One-based after advanceRound; recordRoundScore compares it with totalRounds to decide
     * whether the test is over.
     */
    private var currentRound = 0
    private var totalRounds = 0
    private var tapCount = 0L

    override fun openResult() {
        // The result is the mean tap count, truncated: counts 50, 61 and 57 average 56.0 and pass
        // 56; an empty list averages to NaN, which toLong turns into 0.
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.TAPPER
            )
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tap)
        setupViews()
    }

    override fun onDestroy() {
        timerHandler?.removeCallbacks(timeoutRunnable)
        countdownTimer?.cancel()
        super.onDestroy()
    }

    private fun recordRoundScore() {
        reactionTimes.add(tapCount)
        if (currentRound == totalRounds) {
            finishTest()
        } else {
            nextRound()
        }
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener { restartTest() }
        totalRounds = viewModel.getTotalRounds()
        findViewById<AppCompatTextView>(ViewIds.tvRound).text = "1/$totalRounds"
        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
            findViewById<AppCompatTextView>(ViewIds.tvTapHint).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(ViewIds.tvDescription).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.llStats).visibility = View.VISIBLE
            nextRound()
        }
    }

    private fun nextRound() {
        // Drops any timeout still queued so an earlier round cannot end the one starting now.
        timerHandler?.removeCallbacks(timeoutRunnable)
        advanceRound()
        showDialog(object : Callback {
            override fun onComplete() {
                startCountdown()
                prepareTapArea()
            }
        })
    }

    private fun prepareTapArea() {
        findViewById<AppCompatTextView>(ViewIds.tvTimer).text = "10"
        findViewById<AppCompatTextView>(ViewIds.tvTapCount).text = "0"
        // Reset before the listener is installed; setOnClickListener replaces the previous round's
        // listener rather than adding a second one.
        tapCount = 0
        findViewById<FrameLayout>(ViewIds.flTapArea).setOnClickListener { onTapAreaClicked(it) }
    }

    private fun onTapAreaClicked(view: View) {
        tapCount += 1
        findViewById<AppCompatTextView>(ViewIds.tvTapCount).text = tapCount.toString()
    }

    private fun startCountdown() {
        // Handler() binds to the calling thread's looper, the main thread here; the timeout at
        // 10100 ms ends the round before the 11000 ms timer reaches onFinish.
        timerHandler = Handler().also { it.postDelayed(timeoutRunnable, 10100) }
        val timer = object : CountDownTimer(11000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The first tick comes at about 11000 ms remaining and is skipped, so the label
                // counts down from the 10 set in prepareTapArea; for example 8990 ms shows 8.
                if (millisUntilFinished <= 10000) {
                    findViewById<AppCompatTextView>(ViewIds.tvTimer).text = (millisUntilFinished / 1000).toString()
                }
            }

            override fun onFinish() {
                findViewById<AppCompatTextView>(ViewIds.tvTimer).text = "0"
            }
        }
        timer.start()
        countdownTimer = timer
    }

    private fun advanceRound() {
        currentRound++
        findViewById<AppCompatTextView>(ViewIds.tvRound).text = "$currentRound/$totalRounds"
    }
}
