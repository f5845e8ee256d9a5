/*
 * Runs a four-tile reaction test. Before each round a base-class dialog is shown, then one random
 * tile gets the yellow image and the time until a tile is tapped is recorded. A tap on the right
 * tile stores the elapsed milliseconds. A tap on a wrong tile stores a flat 1000 ms and waits for
 * a snackbar before going on. The awaiting flag lets each round record only one value, and
 * comparing counter with total decides between another round and finishTest. The round count and
 * the sounds come from AimingViewModel.
 */
package com.zenvalor.reaction.ui.fastClick

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.fastAiming.AimingViewModel
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import kotlinx.android.synthetic.main.activity_fast_click.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.random.Random

class FastClickActivity : BaseTestActivity() {

    override val viewModel: AimingViewModel by viewModel()

    /**
     * This counts the rounds started so far. updateCounter raises it before each round, so while
     * the board is shown it equals the current round number.
     */
    private var counter = 0
    private var total = 0
    private var startTime = 0L
    /**
     * This is true only between startRound and the first tile tap. Extra taps, and taps during the
     * dialog or snackbar, are ignored.
     */
    private var awaiting = false
    /**
     * Holds the index 0..3 of the target tile, where 0 is iv1 and 3 is iv4, or -1 between rounds.
     */
    var currentTarget = -1
        private set

    companion object {

        fun createIntent(context: Context): Intent =
            Intent(context, FastClickActivity::class.java).apply {
                // NO_HISTORY keeps this activity out of the back stack once the user leaves it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
    }

    override fun openResult() {
        // The score is the average of all rounds, penalties included. For example, 300 + 1000 + 250
        // gives 516 ms.
        startActivity(ResultActivity.createIntent(this, reactionTimes.average().toLong(), TestType.FAST_CLICK))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fast_click)
        initListeners()
    }

    private fun initListeners() {
        ivBack.setOnSlowClickListener { onBackPressed() }
        ivReload.setOnSlowClickListener { restartTest() }

        total = viewModel.getRoundCount()
        // The counter is still 0 here, and the first nextRound raises it to 1, so the label reads
        // 1/total during the first round as well.
        tvNums.text = "1/$total"

        tvStart.setOnSlowClickListener {
            tvStart.isVisible = false
            nextRound()
        }

        // A tap counts as a hit only on the tile holding the target; any other tile adds a one-second penalty
        iv1.setOnTouchThrottleListener {
            if (awaiting) {
                awaiting = false;
                if (currentTarget == 0) {
                    viewModel.playRightSound()
                    // The elapsed time is measured from the startTime set in startRound. For
                    // example, startTime 10000 and a tap at 10320 store 320. With total 5, the hit
                    // in round 5 calls finishTest instead of nextRound.
                    reactionTimes.add(System.currentTimeMillis() - startTime); if (counter == total) finishTest() else nextRound()
                } else {
                    // The penalty is added at once, but the next round or the finish waits for the
                    // snackbar's callback.
                    viewModel.playWrongSound(); reactionTimes.add(1000L); showSnackbar("${getString(R.string.penalty)} +1s") { if (counter == total) finishTest() else nextRound() }
                }
            }
        }
        iv2.setOnTouchThrottleListener {
            if (awaiting) {
                awaiting = false;
                if (currentTarget == 1) {
                    viewModel.playRightSound()
                    reactionTimes.add(System.currentTimeMillis() - startTime); if (counter == total) finishTest() else nextRound()
                } else {
                    viewModel.playWrongSound(); reactionTimes.add(1000L); showSnackbar("${getString(R.string.penalty)} +1s") { if (counter == total) finishTest() else nextRound() }
                }
            }
        }
        iv3.setOnTouchThrottleListener {
            if (awaiting) {
                awaiting = false;
                if (currentTarget == 2) {
                    viewModel.playRightSound()
                    reactionTimes.add(System.currentTimeMillis() - startTime); if (counter == total) finishTest() else nextRound()
                } else {
                    viewModel.playWrongSound(); reactionTimes.add(1000L); showSnackbar("${getString(R.string.penalty)} +1s") { if (counter == total) finishTest() else nextRound() }
                }
            }
        }
        iv4.setOnTouchThrottleListener {
            if (awaiting) {
                awaiting = false;
                if (currentTarget == 3) {
                    viewModel.playRightSound()
                    reactionTimes.add(System.currentTimeMillis() - startTime); if (counter == total) finishTest() else nextRound()
                } else {
                    viewModel.playWrongSound(); reactionTimes.add(1000L); showSnackbar("${getString(R.string.penalty)} +1s") { if (counter == total) finishTest() else nextRound() }
                }
            }
        }

        tvSkip.setOnLongClickListener {
            // A long press picks a new target and restarts the timer without advancing the
            // counter, so no time is recorded for the skipped target.
            startRound()
            true
        }
    }

    private fun startRound() {
        clearTargets()
        startTime = System.currentTimeMillis()
        currentTarget = Random.nextInt(4)
        when (currentTarget) {
            0 -> iv1.setImageResource(R.drawable.ic_item_yellow)
            1 -> iv2.setImageResource(R.drawable.ic_item_yellow)
            2 -> iv3.setImageResource(R.drawable.ic_item_yellow)
            3 -> iv4.setImageResource(R.drawable.ic_item_yellow)
        }
        awaiting = true
    }

    private fun nextRound() {
        updateCounter()
        // No tile can match until startRound picks a new target.
        currentTarget = -1
        // The board stays hidden while the dialog is shown and becomes visible again in showBoard.
        llContainer.isInvisible = true
        clearTargets()
        showDialog(object : Callback {
            override fun onComplete() {
                showBoard()
            }
        })
    }

    private fun showBoard() {
        tvStart.isVisible = false
        llContainer.isVisible = true
        startRound()
    }

    private fun updateCounter() {
        counter++
        tvNums.text = "$counter/$total"
    }

    private fun clearTargets() {
        // Resource 0 sets no drawable, so every tile is left blank before a new target is drawn.
        iv1.setImageResource(0)
        iv2.setImageResource(0)
        iv3.setImageResource(0)
        iv4.setImageResource(0)
    }
}
