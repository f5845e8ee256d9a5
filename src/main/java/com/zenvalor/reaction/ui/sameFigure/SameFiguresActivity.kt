/*
 * Runs a figure-matching reaction test over the configured number of rounds. The start view begins
 * round one. Each round goes through proceedToNextRound, which bumps the counter and shows a
 * dialog. When the dialog completes, setupRound shuffles nine figures, shows a random target and
 * starts the timer. The adapter's click lambda judges each tap and stores the elapsed time or a
 * fixed 1500 ms penalty in reactionTimes. It then advances until currentRound reaches totalRounds,
 * and openResult hands the average to the result screen.
 */
package com.zenvalor.reaction.ui.sameFigure

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.ui.sameFigure.adapter.FigureAdapter
import com.zenvalor.reaction.ui.sameFigure.adapter.FigureModel
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Reaction test: tap the grid figure matching the shown one. The score is the average of reaction
 * times in ms, with each wrong tap counting as 1500.
 */
class SameFiguresActivity : BaseTestActivity() {

    override val viewModel: SameFiguresViewModel by viewModel()

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, SameFiguresActivity::class.java).apply {
                // FLAG_ACTIVITY_NO_HISTORY keeps this activity out of the back stack once the user
                // leaves it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
    }

    /**
     * Replaced by the view model's value in setupButtons before any round starts.
     */
    private var totalRounds = 1
    /**
     * Id of the figure to tap this round; -1 before the first round, a value no FigureModel uses.
     */
    private var targetId = -1
    private var startTime: Long = 0

    override fun openResult() {
        // Averages every entry, penalties included: times 400, 1500 and 500 give 800 ms. An empty
        // list averages to NaN, which toLong turns into 0.
        startActivity(ResultActivity.createIntent(this, reactionTimes.average().toLong(), TestType.SAME_SHAPES))
        finish()
    }

    /**
     * Starts true so taps before the first round are ignored. It is set again on every tap so a
     * second tap cannot record twice, and only setupRound clears it after the timer restarts.
     */
    private var inputLocked = true
    private var currentRound = 0

    private val adapter: FigureAdapter = FigureAdapter { figure: FigureModel ->
        if (inputLocked) return@FigureAdapter
        inputLocked = true

        // Ids 1 to 9 are unique within a round, so the id comparison finds the target wherever it
        // sits in the grid.
        if (figure.id == targetId) {
            viewModel.playRightSound()
            reactionTimes.add(System.currentTimeMillis() - startTime)
            // currentRound was already incremented for this round, so with totalRounds 3 the tap
            // in round 3 ends the test.
            if (currentRound != totalRounds) proceedToNextRound() else finishTest()
        } else {
            // Wrong figure: a 1.5 s penalty is counted instead of the reaction time
            viewModel.playWrongSound()
            flashRecyclerBackground(findViewById<RecyclerView>(ViewIds.rvItems))
            reactionTimes.add(1500L)
            val penaltyText = getString(R.string.penalty) + " +1.5s"
            // A wrong tap also ends the round. The next round or finishTest starts only when the
            // snackbar's callback runs, and runOnUiThread moves that step to the main thread.
            showSnackbar(penaltyText) {
                runOnUiThread { continueRound(this) }
            }
        }
    }

    private fun continueRound(activity: SameFiguresActivity) {
        if (activity.currentRound != activity.totalRounds) {
            proceedToNextRound()
        } else {
            finishTest()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_same_figures)
        setupButtons()
        setupRecyclerView()
    }

    private fun setupButtons() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener { restartTest() }

        totalRounds = viewModel.getRoundCount()
        // Shows round 1 early; incrementRoundCounter writes the same text when round 1 begins.
        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "1/$totalRounds"

        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
            proceedToNextRound()
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.rvItems).apply {
            // Three columns lay the nine figures out as a 3x3 grid.
            layoutManager = GridLayoutManager(this@SameFiguresActivity, 3)
            adapter = this@SameFiguresActivity.adapter
        }
    }

    private fun proceedToNextRound() {
        incrementRoundCounter()
        showDialog(object : Callback {
            override fun onComplete() { setupRound() }
        })
    }

    private fun incrementRoundCounter() {
        currentRound++
        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "$currentRound/$totalRounds"
    }

    private fun setupRound() {
        val figures = createShuffledFigures()
        // nextInt(9) yields 0 to 8, valid because the list always holds exactly nine entries.
        val target = figures[Random.nextInt(9)]
        findViewById<ImageView>(ViewIds.ivFigure).setImageResource(target.figure)
        targetId = target.id
        adapter.replaceItems(figures)
        findViewById<ImageView>(ViewIds.ivFigure).visibility = View.VISIBLE
        findViewById<RecyclerView>(ViewIds.rvItems).visibility = View.VISIBLE
        inputLocked = false
        // The reaction time is measured from here to the tap, after the figures are bound and
        // input is unlocked.
        startTime = System.currentTimeMillis()
    }

    private fun createShuffledFigures(): List<FigureModel> = mutableListOf(
        FigureModel(1, R.drawable.ic_shape_1), FigureModel(2, R.drawable.ic_shape_2),
        FigureModel(3, R.drawable.ic_shape_3), FigureModel(4, R.drawable.ic_shape_4),
        FigureModel(5, R.drawable.ic_shape_5), FigureModel(6, R.drawable.ic_shape_6),
        FigureModel(7, R.drawable.ic_shape_7), FigureModel(8, R.drawable.ic_shape_8),
        FigureModel(9, R.drawable.ic_shape_9)
    ).apply { shuffle() }
}
