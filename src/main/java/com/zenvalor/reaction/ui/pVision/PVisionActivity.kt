/*
 * Runs a peripheral-vision reaction test: each round flashes two different numbers on the left and
 * right after a random wait, and the player taps the side holding the larger one. setupButtons
 * wires the taps, while showReadyDialog and startRound drive each round. The fields currentRound,
 * leftValue, rightValue, roundStartTime and inputLocked carry state between the delayed coroutine
 * and the click handlers. A correct tap records the time elapsed since the numbers appeared, and a
 * wrong tap records a one-second penalty and starts a round again. Once currentRound reaches
 * totalRounds the test finishes, and openResult passes the mean of reactionTimes to
 * ResultActivity.
 */
package com.zenvalor.reaction.ui.pVision

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import com.zenvalor.reaction.utils.setOnUnthrottledClickListener
import ids.ViewIds
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

class PVisionActivity : BaseTestActivity() {
    override val viewModel: PVisionViewModel by viewModel()

    companion object Launcher {
        fun createIntent(context: Context) = Intent(context, PVisionActivity::class.java).apply {
            // NO_HISTORY keeps this screen off the back stack once the user leaves it.
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        }
    }

    private var totalRounds: Int = 0
    private var currentRound: Int = 0
    private var roundStartTime = 0L
    private var leftValue = "0"
    private var rightValue = "0"
    /**
     * Starts true so that taps before any numbers appear are ignored; the coroutine in startRound
     * clears it when the numbers are shown, and each handled tap sets it again.
     */
    private var inputLocked = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pvision)
        setupButtons()
    }

    private fun setupButtons() {
        findViewById<View>(ViewIds.ivBack).setOnSlowClickListener {
            onBackPressed()
        }

        findViewById<View>(ViewIds.ivReload).setOnSlowClickListener {
            restartTest()
        }

        // Read once here; every later round check compares against this copy.
        totalRounds = viewModel.roundCount
        updateRoundCounter(resetCounter = true)

        findViewById<AppCompatTextView>(ViewIds.tvRound).text = "1/$totalRounds"

        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            showReadyDialog()
        }

        findViewById<AppCompatTextView>(ViewIds.tvLeft).setOnUnthrottledClickListener {
            if (inputLocked) return@setOnUnthrottledClickListener

            // Both strings come from integers in startRound, and the two values always differ, so
            // any tap where left is not strictly greater is wrong.
            if (leftValue.toInt() > rightValue.toInt()) {
                reactionTimes.add(System.currentTimeMillis() - roundStartTime)
                viewModel.playRightSound()
                // The last correct round goes to finishTest instead of another ready dialog.
                if (currentRound != totalRounds) showReadyDialog() else finishTest()

            } else {
                reactionTimes.add(TimeUnit.SECONDS.toMillis(1L)) //penalty
                viewModel.playWrongSound()
                showSnackbar(getString(R.string.penalty) + " +1s") {
                    // startRound touches views, so it is posted to the main thread whichever
                    // thread runs this callback; it also advances currentRound, so the retry uses
                    // up a round.
                    runOnUiThread { startRound() }
                }
            }

            // Hides the number row and relocks input until the next round shows new values.
            findViewById<LinearLayout>(ViewIds.llNumbers).visibility = View.INVISIBLE
            inputLocked = true
        }

        findViewById<AppCompatTextView>(ViewIds.tvRight).setOnUnthrottledClickListener {
            if (inputLocked) return@setOnUnthrottledClickListener

            // Mirrors the left handler with the comparison reversed.
            if (leftValue.toInt() < rightValue.toInt()) {
                reactionTimes.add(System.currentTimeMillis() - roundStartTime)
                viewModel.playRightSound()
                if (currentRound != totalRounds) showReadyDialog() else finishTest()
            } else {
                reactionTimes.add(TimeUnit.SECONDS.toMillis(1L)) //penalty
                viewModel.playWrongSound()
                showSnackbar(getString(R.string.penalty) + " +1s") {
                    runOnUiThread { startRound() }
                }
            }

            findViewById<LinearLayout>(ViewIds.llNumbers).visibility = View.INVISIBLE
            inputLocked = true
        }
    }

    private fun showReadyDialog() {
        findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
        findViewById<AppCompatTextView>(ViewIds.tvDescription).visibility = View.GONE

        showDialog(object : Callback {
            override fun onComplete() {
                startRound()
            }
        })
    }

    private fun startRound() {
        // This is also reached after a penalty, so a miss on the last round ends the test here.
        if (currentRound != totalRounds) {
            updateRoundCounter(false)

            // The two ends of one shuffled permutation are always different numbers; for example,
            // [42, …, 7] shows 42 against 7.
            val combo = (1..99).shuffled()
            leftValue = combo.first().toString()
            rightValue = combo.last().toString()

            findViewById<LinearLayout>(ViewIds.llNumbers).visibility = View.VISIBLE
            // Tied to the screen: leaving it cancels the pending delay.
            lifecycleScope.launch(Dispatchers.Default) {
                // Waits a random 1000 to 2699 ms, so the moment the numbers appear cannot be
                // predicted.
                delay(1000 + Random.nextLong(1700))
                withContext(Dispatchers.Main) {
                    // Timing starts on the main thread just as the numbers are set, so the
                    // subtraction in the click handler measures only the reaction.
                    roundStartTime = System.currentTimeMillis()
                    inputLocked = false
                    findViewById<AppCompatTextView>(ViewIds.tvLeft).text = leftValue
                    findViewById<AppCompatTextView>(ViewIds.tvRight).text = rightValue
                }

                // The numbers blank out after 350 ms, but input stays unlocked until a tap.
                delay(350)
                withContext(Dispatchers.Main) {
                    findViewById<AppCompatTextView>(ViewIds.tvLeft).text = ""
                    findViewById<AppCompatTextView>(ViewIds.tvRight).text = ""
                }
            }

        } else {
            finishTest()
        }
    }

    private fun updateRoundCounter(resetCounter: Boolean) {
        if (!resetCounter) {
            // The count is raised before it is shown, so the first round shows 1/N, which matches
            // the starting label.
            currentRound++
            findViewById<AppCompatTextView>(ViewIds.tvRound).text = "$currentRound/$totalRounds"
        } else {
            findViewById<AppCompatTextView>(ViewIds.tvRound).text = "1/$totalRounds"
        }
    }

    override fun openResult() {
        // Takes the mean of correct times and one-second penalties, truncated to whole
        // milliseconds; for example, 400, 1000 and 520 give 640.
        val result = reactionTimes.average().toLong()
        startActivity(
            ResultActivity.createIntent(
                this,
                result,
                TestType.PERIPHERAL_VISION
            )
        )
        finish()
    }
}
