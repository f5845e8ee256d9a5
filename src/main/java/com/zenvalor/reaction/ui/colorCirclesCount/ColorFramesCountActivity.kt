/*
 * Runs a counting test on a 4x4 grid. Each round fills 16 cells with shuffled type codes and
 * offers three numbers, one of which equals the number of cells of type 1. Tapping Start hides the
 * controls and calls showRoundDialog, which advances the round counter. When the dialog completes,
 * startRound builds the grid and records startTime. Each answer adds a time to reactionTimes, then
 * either opens the next round's dialog or, after the last round, calls finishTest, and openResult
 * passes the average time to ResultActivity.
 */
package com.zenvalor.reaction.ui.colorCirclesCount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.colorCirclesCount.adapter.ColorCirclesAnswerAdapter
import com.zenvalor.reaction.ui.colorCirclesCount.adapter.ColorCirclesFrameAdapter
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.extraCells.ExtraCellsViewModel
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import kotlin.LazyThreadSafetyMode
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ColorFramesCountActivity : BaseTestActivity() {

    /**
     * Resolved once, on first access; the synchronized mode yields a single instance even if two
     * threads touch it first at the same time.
     */
    override val viewModel: ExtraCellsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<ExtraCellsViewModel>()
    }

    private val squareAdapter = ColorCirclesFrameAdapter()
    /**
     * Handles a tapped answer. busy stays true from the first tap until startRound clears it, so
     * taps made during the sound, snackbar or dialog are ignored.
     */
    private val circleAdapter = ColorCirclesAnswerAdapter { value ->
        if (busy) return@ColorCirclesAnswerAdapter
        busy = true
        if (value == targetCount) {
            viewModel.playRightSound()
            reactionTimes.add(System.currentTimeMillis() - startTime)
            if (round == totalRounds) finishTest() else showRoundDialog()
        } else {
            viewModel.playWrongSound()
            flashRecyclerBackground(findViewById<RecyclerView>(R.id.rvSquares))
            // A wrong answer records a fixed 2500 ms instead of the elapsed time, and the next
            // step waits for the snackbar callback.
            reactionTimes.add(2500L)
            showSnackbar(getString(R.string.penalty) + " +2.5s") {
                runOnUiThread {
                    if (round == totalRounds) {
                        finishTest()
                    } else {
                        showRoundDialog()
                    }
                }
            }
        }
    }

    private var totalRounds = 0
    private var round = 0
    private var busy = false
    private var targetCount = 0
    private var startTime = 0L

    /**
     * Returns three consecutive numbers that always include targetCount. For example, targetCount
     * 5 gives 4, 5, 6 when r is 1 and 3, 4, 5 when r is 0. When targetCount is 1 or 2, r 0 falls
     * to the else branch, so no option is negative; targetCount 1 with r 1 gives 0, 1, 2.
     */
    private fun pickAnswerOptions(): List<Int> {
        val r = Random.nextInt(3)
        return when {
            r == 0 && targetCount > 2 -> listOf(targetCount - 2, targetCount - 1, targetCount)
            r == 1 -> listOf(targetCount - 1, targetCount, targetCount + 1)
            else -> listOf(targetCount, targetCount + 1, targetCount + 2)
        }
    }

    /**
     * Always returns exactly 16 codes for the 4-column grid: 1 to 14 cells of type 1, then, only
     * when the complication setting is on, between 0 and 15 minus that count cells of type 0, and
     * -1 for the rest. For example, 5 ones plus nextInt(11) returning 7 zeros leave 4 cells of -1.
     */
    private fun buildSquareTypes(): List<Int> {
        val circleCount = Random.nextInt(14) + 1
        val types = mutableListOf<Int>()
        repeat(circleCount) { types.add(1) }
        val mixedCount = if (viewModel.settings.isFramesComplication) Random.nextInt(16 - circleCount) else 0
        repeat(mixedCount) { types.add(0) }
        val emptyCount = 16 - circleCount - mixedCount
        repeat(emptyCount) { types.add(-1) }
        return types.shuffled()
    }

    private fun setupRound() {
        val types = buildSquareTypes()
        squareAdapter.replaceItems(types)
        // The answer is counted from the generated list, so it matches the grid whatever order the
        // shuffle produced.
        targetCount = types.filter { it == 1 }.size
        val answers = pickAnswerOptions().shuffled()
        circleAdapter.replaceItems(answers)
    }

    private fun setupRecyclerViews() {
        findViewById<RecyclerView>(R.id.rvSquares).apply {
            layoutManager = GridLayoutManager(this@ColorFramesCountActivity, 4)
            adapter = squareAdapter
        }
        findViewById<RecyclerView>(R.id.rvSigns).apply {
            layoutManager = GridLayoutManager(this@ColorFramesCountActivity, 3)
            adapter = circleAdapter
        }
    }

    private fun showRoundDialog() {
        incrementRoundCounter()
        showDialog(object : Callback {
            override fun onComplete() {
                startRound()
            }
        })
    }

    private fun startRound() {
        // Re-enables answer taps for the new round.
        busy = false
        findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llGroup).visibility = View.VISIBLE
        setupRound()
        // Recorded after the grid and options are built, so that setup time is excluded from the
        // reaction time.
        startTime = System.currentTimeMillis()
    }

    /**
     * Runs before each round's dialog, so when an answer checks round == totalRounds, round
     * already equals the round being played.
     */
    private fun incrementRoundCounter() {
        round++
        findViewById<AppCompatTextView>(R.id.tvRounds).text = "$round/$totalRounds"
    }

    /**
     * Reports the mean of all recorded times, penalties included, along with the checkbox state,
     * then closes this screen.
     */
    public override fun openResult() {
        startActivity(ResultActivity.createIntent(
            this,
            reactionTimes.average().toLong(),
            TestType.COLOR_FRAMES_COUNT,
            findViewById<CheckBox>(R.id.cb).isChecked
        ))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_circles_count)

        findViewById<LinearLayout>(R.id.llCb).setOnClickListener {
            findViewById<CheckBox>(R.id.cb).toggle()
        }

        findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener { _, _ ->
            viewModel.settings.setFramesComplication(findViewById<CheckBox>(R.id.cb).isChecked)
        }
        // Restores the stored setting; if this changes the box's state, the listener above writes
        // the same value back.
        findViewById<CheckBox>(R.id.cb).isChecked = viewModel.settings.isFramesComplication

        findViewById<AppCompatImageView>(R.id.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(R.id.ivReload).setOnSlowClickListener { restartTest() }

        totalRounds = viewModel.getRoundCount()
        // The label shows 1 before the test starts; incrementRoundCounter later moves round from 0
        // to 1 and keeps the label the same.
        findViewById<AppCompatTextView>(R.id.tvRounds).text = "1/$totalRounds"

        findViewById<AppCompatTextView>(R.id.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.GONE
            // Hiding the checkbox row once the test begins stops the complication setting from
            // being changed between rounds.
            findViewById<LinearLayout>(R.id.llCb).visibility = View.GONE
            showRoundDialog()
        }

        setupRecyclerViews()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ColorFramesCountActivity::class.java).apply {
                // With this flag, the activity is not kept in the back stack after the user leaves
                // it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
        }
    }
}
