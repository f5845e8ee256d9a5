/*
 * Runs a timed ordering test: each round shuffles the numbers 1 to 6 into the horizontal list, and
 * the player must tap the six fixed tiles in the list's order. The start tap and each finished
 * round go through nextRound, which bumps the counter and shows a dialog. That dialog's completion
 * calls startRound, which rebuilds the list, binds the tiles, stamps the start time and unlocks
 * input. Each round's elapsed time is appended to reactionTimes, and after the last round
 * finishTest runs.
 */
package com.zenvalor.reaction.ui.numbersOrder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import com.zenvalor.reaction.utils.setOnUnthrottledClickListener
import app.numbers.NumberItem
import app.numbers.NumbersOrderAdapter
import ids.ViewIds
import org.koin.androidx.viewmodel.ext.android.viewModel

class NumbersOrderActivity : BaseTestActivity() {

    override val viewModel: NumbersOrderViewModel by viewModel()
    private val adapter = NumbersOrderAdapter()

    /**
     * Round in progress: 0 until the start button is pressed, then 1 up to totalRounds.
     */
    private var round = 0
    private var totalRounds = 1
    /**
     * Index into adapter.items of the next number the player must tap, from 0 to 5.
     */
    private var tapIndex = 0
    /**
     * Set between a finished round and the next startRound, so taps made while the dialog is up
     * are ignored.
     */
    private var inputLocked = false

    /**
     * Wall-clock milliseconds when the current round began; each round's time is measured from
     * here.
     */
    private var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_numbers_order)
        setupViews()
    }

    /**
     * Sends the average of the per-round times.
     */
    override fun openResult() {
        // If reactionTimes is empty, average() is NaN and toLong() gives 0; for example, rounds of
        // 1200 and 1500 ms report 1350.
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.NUMBERS_ORDER
            )
        )
        this.finish()
    }

    private fun onTileTapped(value: Int, tile: TextView) {
        if (inputLocked) return
        // Taps are checked against adapter items in list order; after five matches, the next tap
        // on any tile ends the round without comparing value.
        if (tapIndex == 5) {
            viewModel.playCorrectSound()
            reactionTimes.add(System.currentTimeMillis() - startTime)

            // With 3 rounds, for example, rounds 1 and 2 lead to nextRound, and the third
            // completed round leads to finishTest.
            if (round != totalRounds) {
                // Tap state is reset and all six tiles are shown again before the next round; the
                // lock stays on until startRound clears it.
                tapIndex = 0
                findViewById<TextView>(ViewIds.tv1).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv2).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv3).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv4).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv5).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv6).visibility = View.VISIBLE
                inputLocked = true
                nextRound()
            } else {
                finishTest()
            }
        } else {
            // A tap that doesn't match the expected number is ignored, with no penalty and no
            // change to the timing.
            if (value == adapter.items[tapIndex].value) {
                tile.visibility = View.INVISIBLE
                // Marking the item selected and notifying only its position redraws just that
                // entry in the list.
                adapter.items[tapIndex].isSelected = true
                adapter.notifyItemChanged(tapIndex)
                tapIndex++
            }
        }
    }

    private fun setupViews() {
        totalRounds = viewModel.getRoundCount()
        // Shown before the first round; the start tap raises round to 1, and updateRoundCounter
        // writes the same 1/N.
        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "1/${totalRounds}"
        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            // The start button hides itself after starting the first round.
            nextRound()
            it?.visibility = View.GONE
        }

        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener {
            onBackPressed()
        }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener {
            restartTest()
        }
        setupRecycler()
    }

    /**
     * Sets a listener on each of the six tiles, and each listener passes that tile's own fixed
     * number from 1 to 6.
     */
    private fun bindTileClicks() {
        findViewById<TextView>(ViewIds.tv1).setOnUnthrottledClickListener {
            onTileTapped(1, findViewById(ViewIds.tv1))
        }
        findViewById<TextView>(ViewIds.tv2).setOnUnthrottledClickListener {
            onTileTapped(2, findViewById(ViewIds.tv2))
        }
        findViewById<TextView>(ViewIds.tv3).setOnUnthrottledClickListener {
            onTileTapped(3, findViewById(ViewIds.tv3))
        }
        findViewById<TextView>(ViewIds.tv4).setOnUnthrottledClickListener {
            onTileTapped(4, findViewById(ViewIds.tv4))
        }
        findViewById<TextView>(ViewIds.tv5).setOnUnthrottledClickListener {
            onTileTapped(5, findViewById(ViewIds.tv5))
        }
        findViewById<TextView>(ViewIds.tv6).setOnUnthrottledClickListener {
            onTileTapped(6, findViewById(ViewIds.tv6))
        }
    }

    private fun buildTiles() {
        val values = mutableListOf<NumberItem>()
        for (i in 1..6) {
            values.add(NumberItem(i, false))
        }
        // The shuffle sets the order the player must tap in for this round.
        values.shuffle()
        adapter.replaceItems(values)
    }

    private fun startRound() {
        buildTiles()
        bindTileClicks()
        // Timing starts before the container is shown, and input unlocks last.
        startTime = System.currentTimeMillis()
        findViewById<LinearLayout>(ViewIds.llContainer).visibility = View.VISIBLE
        inputLocked = false
    }

    private fun setupRecycler() {
        findViewById<RecyclerView>(ViewIds.rvNumbers).apply {
            layoutManager = LinearLayoutManager(this@NumbersOrderActivity, RecyclerView.HORIZONTAL, false)
            adapter = this@NumbersOrderActivity.adapter
        }
    }

    /**
     * The counter advances before the dialog appears; the round itself begins only from the dialog
     * callback.
     */
    private fun nextRound() {
        updateRoundCounter()
        showDialog(
            object : Callback {
                override fun onComplete() {
                    startRound()
                }
            }
        )
    }

    private fun updateRoundCounter() {
        round++
        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "$round/$totalRounds"
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, NumbersOrderActivity::class.java).apply {
                // NO_HISTORY keeps this activity off the back stack once the user leaves it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
        }
    }
}
