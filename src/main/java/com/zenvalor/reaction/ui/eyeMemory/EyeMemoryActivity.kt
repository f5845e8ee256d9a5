/*
 * Runs a grid memory reaction test with sixteen cells in a four-column grid, four of them marked
 * as targets. Each round shuffles the same cells, hides and deselects them, blocks clicks for 700
 * ms, then reveals them. The adapter callback records the elapsed time once four targets are
 * selected. Rounds chain through a dialog until progress reaches total, and then nextRound calls
 * finishTest; openResult sends the mean time to the result screen.
 */
package com.zenvalor.reaction.ui.eyeMemory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.eyeMemory.adapter.EyeMemoryAdapter
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.viewModel

class EyeMemoryActivity : BaseTestActivity() {

    companion object {

        fun createIntent(context: Context) = Intent(context, EyeMemoryActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        }
    }

    override val viewModel: EyeMemoryViewModel by viewModel()

    /**
     * This runs on each adapter click with the full list, and a time is recorded only when the
     * fourth target is selected. If more rounds remain, a dialog comes next; after the last round
     * nextRound is called directly, and it finishes the test.
     */
    private val adapter = EyeMemoryAdapter { list, _ ->
        // The round is over once all four target cells have been selected
        val count = list.count { it.isSelected && it.isTarget }
        if (count > 3) {
            reactionTimes.add(System.currentTimeMillis() - startTime)
            if (progress != total) showRoundDialog()
            else nextRound()
        }
    }

    /**
     * total is the round count, and progress counts rounds started; updateCounter increments it
     * before each round.
     */
    private var total = 0
    private var progress = 0
    /**
     * startTime is set when the preview begins, so each recorded time includes the 700 ms before
     * the cells are shown.
     */
    private var startTime = 0L
    lateinit var cells: MutableList<EyeMemoryModel>

    private fun populateCells() {
        // The hash set drops repeated draws, so the loop runs until it has four distinct indices
        // in 0..15.
        val targetCells = hashSetOf<Int>()
        while (targetCells.size < 4){
            targetCells.add(Random.nextInt(16))
        }
        cells = mutableListOf()
        (0 until 16).forEach {
            val cell = EyeMemoryModel()
            cell.isTarget = targetCells.contains(it)
            cells.add(cell)
        }
    }

    private fun submitCells(cells: List<EyeMemoryModel>) {
       adapter.replaceItems(cells)
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener {
            onBackPressed()
        }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener {
            restartTest()
        }

        total = viewModel.getRoundCount()
        // The first counter shows 1/total while progress is still 0, and the first nextRound
        // raises progress to 1 and writes the same text. With total 3, rounds run at progress 1, 2
        // and 3.
        updateCounter(isFirstRound = true)
        findViewById<RecyclerView>(ViewIds.rvCells).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(ViewIds.rvCells).adapter = adapter

        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
            findViewById<AppCompatTextView>(ViewIds.tvDescription).visibility = View.GONE
            showRoundDialog()
        }
    }

    private fun startPreview() {
        startTime = System.currentTimeMillis()
        // Clicks stay off until showCells turns them back on after the delay.
        adapter.disableClicks()
        Handler().postDelayed({
            showCells()
        }, 700)
    }

    private fun showCells() {
        cells.forEach { cell -> cell.isVisible = true }
        adapter.enableClicks()
        adapter.replaceItems(cells)
    }

    private fun shuffleCells() {
        // Shuffling reorders the same models, so isTarget moves with each cell and every round
        // keeps four targets.
        cells.shuffle()
        cells.forEach { item ->
            item.isVisible = false
            item.isSelected = false
        }
        submitCells(cells)

        findViewById<RecyclerView>(ViewIds.rvCells).visibility = View.VISIBLE
    }

    private fun showRoundDialog() {
        showDialog(object : Callback {
            override fun onComplete() {
                nextRound()
            }
        })
    }

    private fun nextRound() {
        if (progress != total) {
            updateCounter(isFirstRound = false)
            shuffleCells()
            startPreview()
        } else finishTest()
    }

    private fun updateCounter(isFirstRound: Boolean = false){
        if (!isFirstRound) {
            findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "${++progress}/${total}"
        } else findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "1/${total}"
    }

    override fun openResult() {
        startActivity(
            with(ResultActivity) {
                createIntent(
                    this@EyeMemoryActivity,
                    reactionTimes.average().toLong(),
                    TestType.EYE_MEMORY
                )
            }
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eye_memory)
        setupViews()
        // populateCells runs after setupViews, but cells is first read only after Start is tapped,
        // so it is set by then.
        populateCells()
    }
}
