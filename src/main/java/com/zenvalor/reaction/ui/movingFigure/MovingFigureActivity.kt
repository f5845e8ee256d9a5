/*
 * Runs a test in which a ball appears at a random position each round and the player taps it, with
 * the round number passed to the ball as its difficulty. nextRound bumps the counter and shows a
 * dialog whose completion calls startRound to place the ball and start the clock. The ball's
 * listener records the elapsed time on a hit or a 1000 ms penalty on a miss, then moves on or
 * calls finishTest after the last round. onPause and onResume pause the ball and shift startTime
 * so paused time is not counted.
 */
package com.zenvalor.reaction.ui.movingFigure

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
import com.zenvalor.reaction.view.BallView
import ids.ViewIds
import org.koin.androidx.viewmodel.ext.android.viewModel

class MovingFigureActivity : BaseTestActivity() {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, MovingFigureActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
    }

    override val viewModel: MovingFigureViewModel by viewModel()
    private var startTime: Long = 0
    private var pausedAt: Long = 0
    private var totalRounds = 0
    private var currentRound = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_moving_figure)
        setupViews()
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener { restartTest() }
        totalRounds = viewModel.getRoundLimit()
        findViewById<AppCompatTextView>(ViewIds.tvRoundDifficulty).text = "1/$totalRounds"
        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
            nextRound()
        }
        findViewById<BallView>(ViewIds.ballView).setListener { success ->
            // Ignore taps once the current round has been recorded
            if (reactionTimes.size != currentRound) {
                // Hiding the ball keeps it off screen through the snackbar and dialog until
                // startRound shows it again.
                findViewById<BallView>(ViewIds.ballView).visibility = View.INVISIBLE
                if (success) {
                    viewModel.playRightSound()
                    reactionTimes.add(System.currentTimeMillis() - startTime)
                    if (currentRound != totalRounds) {
                        nextRound()
                    } else {
                        finishTest()
                    }
                } else {
                    viewModel.playWrongSound()
                    // A miss counts as 1000 ms in place of a measured time.
                    reactionTimes.add(1000)
                    showSnackbar(getString(R.string.penalty) + " +1s") {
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
        }
    }

    private fun nextRound() {
        incrementCount()
        showDialog(object : Callback {
            override fun onComplete() {
                startRound()
            }

        })
    }

    private fun startRound() {
        findViewById<BallView>(ViewIds.ballView).randomizePosition()
        findViewById<BallView>(ViewIds.ballView).setDifficulty(currentRound)
        findViewById<BallView>(ViewIds.ballView).visibility = View.VISIBLE
        startTime = System.currentTimeMillis()
    }

    private fun incrementCount() {
        currentRound++
        findViewById<AppCompatTextView>(ViewIds.tvRoundDifficulty).text = "$currentRound/$totalRounds"
    }

    override fun openResult() {
        val intent =
            ResultActivity.createIntent(this, reactionTimes.average().toLong(), TestType.MOVING_BALL)
        startActivity(intent)
        finish()
    }

    override fun onPause() {
        super.onPause()
        findViewById<BallView>(ViewIds.ballView).pause()
        pausedAt = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        findViewById<BallView>(ViewIds.ballView).resume()
        // The clock moves on by the time spent paused, so that time is left out and the time
        // before the pause still counts. A round started while paused counts from now.
        startTime += System.currentTimeMillis() - maxOf(pausedAt, startTime)
    }
}
