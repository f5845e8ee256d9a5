/*
 * Runs a sound reaction test: each round waits a random 1 to 5 seconds, plays a sound through the
 * view model and times how long the user takes to tap vColor. Start calls advanceRound, which
 * counts the round and shows the inherited dialog; the dialog's completion schedules
 * stimulusRunnable, which starts the sound and stamps startTime. A tap after the sound records the
 * elapsed time, and a tap before it records a 1000 ms penalty. Either kind of tap then leads to
 * the next round, or to finishTest after the last one. Every accepted tap and onStop cancel the
 * pending runnable and stop the sound.
 */
package com.zenvalor.reaction.ui.sound

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import kotlinx.android.synthetic.main.activity_sound.*
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.viewModel

class SoundActivity : BaseTestActivity() {

    override val viewModel: SoundViewModel by viewModel()

    private var currentRound: Int = 0
    private var totalCount = 0
    private var startTime: Long = 0
    /**
     * Stays null until the first scheduleNextStimulus, which then makes a fresh Handler each
     * round.
     */
    private var handler: Handler? = null

    /**
     * A single instance is kept so that removeCallbacks can find and cancel the pending post.
     */
    private val stimulusRunnable = Runnable { onStimulusShown() }


    private fun setupViews() {
        ivBack.setOnSlowClickListener {
            onBackPressed()
        }
        ivReload.setOnSlowClickListener {
            restartTest()
        }
        totalCount = viewModel.getTotalRounds()
        tvTotal.text = "1/${totalCount}"

        vColor.setOnTouchThrottleListener {
            // One time is recorded per round, so taps are ignored once this round has its time and
            // until advanceRound raises currentRound. Before Start both are 0, so early taps do
            // nothing.
            if (reactionTimes.size != currentRound) {
                if (viewModel.isActive()) {
                    // Stops the sound and resets the view model's active flag before the time is
                    // stored.
                    cancelStimulus()
                    reactionTimes.add(System.currentTimeMillis() - startTime)
                    // currentRound is 1-based, so reaching totalCount means the last round was just
                    // answered.
                    if (currentRound != totalCount) advanceRound() else finishTest()
                } else {
                    // tapped before the sound played
                    cancelStimulus()
                    // A tap before the sound would leave startTime from the previous round, so a
                    // fixed penalty is stored instead and counted in the average.
                    reactionTimes.add(1000L)
                    showSnackbar(getString(R.string.penalty) + " +1s") {
                        runOnUiThread {
                            if (currentRound != totalCount) advanceRound() else finishTest()
                        }
                    }
                }
            }
        }
        tvStart.setOnSlowClickListener {
            tvStart.visibility = View.GONE
            advanceRound()
        }
    }

    private fun advanceRound() {
        incrementCounter()
        // Drops any stimulus still pending from the previous round, so no sound plays while the
        // dialog is shown.
        handler?.removeCallbacks(stimulusRunnable)
        showDialog(object : Callback {
            override fun onComplete() {
                scheduleNextStimulus()
            }
        })
    }

    private fun scheduleNextStimulus() {
        // Callbacks are removed from the old handler before it is replaced, because once replaced
        // it can no longer be reached to cancel them.
        handler?.removeCallbacks(stimulusRunnable)
        handler = Handler()
        // nextLong(4000) gives 0 to 3999, so the delay is 1000 to 4999 ms.
        handler?.postDelayed(stimulusRunnable, 1000 + Random.nextLong(4000))
    }

    private fun cancelStimulus() {
        viewModel.stopStimulus()
        handler?.removeCallbacks(stimulusRunnable)
    }

    private fun onStimulusShown() {
        viewModel.startStimulus()
        // Timing starts only once startStimulus has set active, so a tap reaching isActive after
        // this counts as a real reaction.
        startTime = System.currentTimeMillis()
    }

    private fun incrementCounter() {
        currentRound++
        tvTotal.text = "${currentRound}/${totalCount}"
    }

    /**
     * The average includes penalties and is truncated: [250, 1000, 310] gives 520.
     */
    override fun openResult() {
        handler?.removeCallbacks(stimulusRunnable)
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.SOUND
            )
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_sound)
        setupViews()
    }

    override fun onStop() {
        super.onStop()
        cancelStimulus()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, SoundActivity::class.java)
            // With NO_HISTORY the activity does not stay in the back stack after the user leaves
            // it.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            return intent
        }
    }
}
