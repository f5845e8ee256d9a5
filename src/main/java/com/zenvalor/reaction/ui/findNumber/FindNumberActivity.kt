/*
 * Runs the find-number test. After the start button, each round shuffles nine numbered tiles,
 * picks a target and times the tap that finds it. The tile callback locks input, records a time or
 * a penalty in reactionTimes and goes on through nextOrFinish. nextRound waits for a dialog, and
 * only its onComplete unlocks input and starts the next timer. After the view model's round count,
 * openResult sends the average to the result screen.
 */
package com.zenvalor.reaction.ui.findNumber

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.AssotItemModel
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.findNumber.adapter.FindNumberAdapter
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The number twin of FindColorActivity: each round names a number and the player taps its tile; a
 * wrong tile costs 1.5 s. The result is the average time per round.
 */
class FindNumberActivity : BaseTestActivity() {

    companion object {
        /**
         * With FLAG_ACTIVITY_NO_HISTORY the test is not kept in the back stack once the user
         * leaves it, so Back from the result screen does not return here.
         */
        fun createIntent(context: Context) =
            Intent(context, FindNumberActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NO_HISTORY }
    }

    override val viewModel by viewModel<FindNumberViewModel>()

    /**
     * Items with ids 1 to 9 and their digits as words; the same list is shuffled in place every
     * round.
     */
    private val numbers = MutableList(9) { AssotItemModel(it + 1, word = "${it + 1}") }
    private var target: AssotItemModel? = null
    private var round = 0
    private var total = 0
    private var startTime = 0L
    /**
     * Set on the first tap of a round and cleared only when the next round's dialog completes, so
     * taps during the penalty snackbar or the dialog are ignored.
     */
    private var inputLocked = false

    private val adapter = FindNumberAdapter { _, item ->
        if (inputLocked) return@FindNumberAdapter
        inputLocked = true
        if (item.id == target!!.id) {
            viewModel.playCorrectSound()
            // Elapsed milliseconds since the tiles appeared: shown at 10000 and tapped at 10640
            // gives 640.
            reactionTimes.add(System.currentTimeMillis() - startTime)
            nextOrFinish()
        } else {
            viewModel.playWrongSound()
            flashRecyclerBackground(findViewById(ViewIds.rvItems))
            // A wrong tap still ends the round, adding a fixed 1500 ms in place of a measured
            // time.
            reactionTimes.add(1500)
            // runOnUiThread makes the next round start on the UI thread, whatever thread the
            // snackbar callback runs on.
            showSnackbar(getString(R.string.penalty) + " +1.5s") { runOnUiThread { nextOrFinish() } }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_number)
        findViewById<View>(ViewIds.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<View>(ViewIds.ivReload).setOnSlowClickListener { restartTest() }
        total = viewModel.getRoundCount()
        findViewById<TextView>(ViewIds.tvCounter).text = "1/$total"
        findViewById<RecyclerView>(ViewIds.rvItems).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(ViewIds.rvItems).adapter = adapter
        findViewById<View>(ViewIds.tvStart).setOnSlowClickListener {
            it.isVisible = false
            findViewById<View>(ViewIds.tvDescription).isVisible = false
            nextRound()
        }
    }

    /**
     * round counts rounds already shown, so with total 10 the tenth answer sees round == 10 and
     * finishes.
     */
    private fun nextOrFinish(): Unit = if (round != total) nextRound() else finishTest()

    private fun nextRound(): Unit = showDialog(object : Callback {
        override fun onComplete() {
            inputLocked = false
            round++
            findViewById<TextView>(ViewIds.tvCounter).text = "$round/$total"
            numbers.shuffle()
            adapter.replaceItems(numbers)
            target = numbers.random()
            findViewById<TextView>(ViewIds.tvColorName).apply { isVisible = true; text = target!!.word }
            // Timing starts once the tiles and the target are shown.
            startTime = System.currentTimeMillis()
        }
    })

    override fun openResult() {
        // reactionTimes holds one entry per round, so the value is the mean over rounds: 640 and
        // 1500 give 1070.
        startActivity(ResultActivity.createIntent(this, reactionTimes.average().toLong(), TestType.FIND_NUMBER))
        finish()
    }
}
