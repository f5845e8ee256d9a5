package com.zenvalor.reaction.ui.lotBalls

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import com.zenvalor.reaction.view.BallsView
import ids.ViewIds
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Runs a fixed number of ball rounds. An accurate hit adds that round's time in milliseconds to
 * reactionTimes, and after the last round their average per round is passed to the result screen.
 */
class LotBallsActivity : BaseTestActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LotBallsActivity::class.java).apply {
                // With NO_HISTORY the activity is not kept on the back stack once the user leaves
                // it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
        }
    }

    private var progress = 0
    private var total = 0
    private var startTime = 0L
    private var pausedAt = 0L

    override val viewModel: LotBallsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<LotBallsViewModel>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lot_balls)

        setupViews()
    }

    override fun onPause() {
        super.onPause()
        findViewById<BallsView>(ViewIds.ballsView).pause()
        pausedAt = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        findViewById<BallsView>(ViewIds.ballsView).resume()
        // The clock moves on by the time spent paused, so that time is not counted in the round
        // and the time before the pause still is. A round started while paused counts from now.
        startTime += System.currentTimeMillis() - maxOf(pausedAt, startTime)
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener {
            onBackPressed()
        }

        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener {
            restartTest()
        }

        total = viewModel.lotCount
        // This matches the text that incrementProgress shows when round 1 starts.
        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "1/$total"

        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
            nextRound()
        }
        findViewById<BallsView>(ViewIds.ballsView).setListener { isAccurate ->
            // Ignore callbacks once the current round has already been recorded
            if (reactionTimes.size != progress) {
                findViewById<BallsView>(ViewIds.ballsView).visibility = View.INVISIBLE
                if (isAccurate) {
                    // This is the time from the moment the balls became visible until the
                    // accurate hit, less any time spent paused.
                    reactionTimes.add(System.currentTimeMillis() - startTime)
                    viewModel.playRightSound()

                    // The last round ends the game. With total 5, the fifth hit calls finishTest.
                    if (progress == total) {
                        finishTest()
                    } else {
                        nextRound()
                    }
                }
            }
        }
    }

    private fun nextRound() {

        // Progress is raised before the dialog. During round n, reactionTimes holds n-1 entries,
        // so the listener guard only accepts one hit per round.
        incrementProgress()

        showDialog(object : Callback {
            override fun onComplete() {
                startRoundBalls()
            }
        })
    }

    private fun startRoundBalls() {
        // Hit flags are cleared before the new balls are placed, so the previous round's hits do
        // not carry over.
        findViewById<BallsView>(ViewIds.ballsView).resetHitFlags()
        findViewById<BallsView>(ViewIds.ballsView).randomizeBalls()
        // The speed level grows with the round number.
        findViewById<BallsView>(ViewIds.ballsView).setSpeedLevel(progress)
        findViewById<BallsView>(ViewIds.ballsView).visibility = View.VISIBLE
        // The timer starts only once the balls are shown, so dialog time is excluded.
        startTime = System.currentTimeMillis()
    }

    private fun incrementProgress() {
        progress++
        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "$progress/$total"
    }

    override fun openResult() {
        // The result is the average of the per-round times in milliseconds.
        val result = reactionTimes.average().toLong()
        startActivity(
            ResultActivity.createIntent(
                this,
                result,
                TestType.LOT_BALLS
            )
        )
        finish()
    }
}
