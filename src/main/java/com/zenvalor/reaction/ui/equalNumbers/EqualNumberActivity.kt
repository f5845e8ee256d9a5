/*
 * Runs a timed test over a round count taken from the view model. Tapping the start text begins
 * the first round. Each round shows a dialog, then a new question and a two-column grid, and
 * starts a timer. The first tap of a round records a time: the elapsed milliseconds if it is
 * right, or a fixed 2000 ms penalty if it is wrong. A wrong tap also waits for a snackbar before
 * the round changes. After the last round, finishTest is called, and openResult passes the average
 * of all recorded times.
 */
package com.zenvalor.reaction.ui.equalNumbers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.equalNumbers.adapter.EqualNumbersAdapter
import com.zenvalor.reaction.ui.equalNumbers.adapter.NumberModel
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.createNumberQuestion
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import org.koin.androidx.viewmodel.ext.android.viewModel

class EqualNumberActivity : BaseTestActivity() {

    /**
     * Incremented before each round's dialog, so it is 1-based during a round and equals
     * totalRounds in the final one.
     */
    private var currentRound = 0
    private var totalRounds = 0
    private var startTime = 0L
    /**
     * Set by the first tap and cleared only in showRound, so taps made while a dialog or snackbar
     * is pending are ignored.
     */
    private var inputLocked = false

    override val viewModel: EqualNumberViewModel by viewModel()

    override fun openResult() {
        // Penalties count toward the average: for example, 400 ms and one 2000 ms penalty give
        // 1200.
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.EQUAL_NUMBER
            )
        )
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, EqualNumberActivity::class.java).apply {
                // NO_HISTORY keeps this screen off the back stack once the user leaves it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
    }

    private val adapter: EqualNumbersAdapter = EqualNumbersAdapter { _, item: NumberModel ->
        if (inputLocked) return@EqualNumbersAdapter
        inputLocked = true
        if (item.isRight) {
            viewModel.playRightSound()
            reactionTimes.add(System.currentTimeMillis() - startTime)

            // incrementRound has already run, so when totalRounds is 5 the fifth right tap ends
            // the test instead of starting a sixth round.
            if (currentRound == totalRounds) finishTest() else startRound()
        } else {
            viewModel.playWrongSound()

            flashRecyclerBackground(
                (findViewById<RecyclerView>(ViewIds.rvItems))
            )

            // A wrong answer counts as a 2 second penalty
            reactionTimes.add(1000L + 1000L)
            // The round only advances in the snackbar's callback, and runOnUiThread keeps that
            // switch on the main thread.
            showSnackbar(getString(R.string.penalty) + " +2s") {
                runOnUiThread {
                    when (currentRound) {
                        totalRounds -> finishTest()
                        else -> startRound()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_equal_number)
        setupListeners()
        setupRecycler()
    }

    private fun setupRecycler() {
        findViewById<RecyclerView>(ViewIds.rvItems).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(ViewIds.rvItems).adapter = adapter
    }

    private fun setupListeners() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener {
            onBackPressed()
        }

        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener {
            restartTest()
        }

        // Read here so that the counter label and the later round checks use the same total; the
        // label shows 1 even though currentRound is still 0.
        totalRounds = viewModel.getTotalRounds()
        findViewById<AppCompatTextView>(ViewIds.tvRound).text = "1/${totalRounds}"
        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            startRound()
        }
    }

    private fun startRound() {
        incrementRound()
        showDialog(object : Callback {
            override fun onComplete() {
                showRound()
            }
        })
    }

    private fun showRound() {
        inputLocked = false
        findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
        (findViewById<RecyclerView>(ViewIds.rvItems)).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(ViewIds.tvQuestion).visibility = View.VISIBLE
        // The question text and its answer items come from createNumberQuestion as a pair.
        val (question, data) = createNumberQuestion()
        findViewById<AppCompatTextView>(ViewIds.tvQuestion).text = question
        adapter.replaceItems(data)
        // The timer starts only after the new items are handed to the adapter, so setup time is
        // not counted.
        startTime = System.currentTimeMillis()
    }

    private fun incrementRound() {
        currentRound++
        findViewById<AppCompatTextView>(ViewIds.tvRound).text = "$currentRound/$totalRounds"
    }
}
