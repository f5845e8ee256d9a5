/*
 * Runs the circles test, timing how long each level's grid takes to pass the neighbour color
 * checks. Level layouts arrive through the view model's circles LiveData after the assets are
 * loaded. Tapping start calls prepareLevel, which advances the counter and shows a dialog; when
 * the dialog completes, startLevel builds the grid. The adapter reports each cell list to
 * handleCircleList, which records the elapsed time and moves on once the grid passes. The help
 * button instead reveals the answer and records a fixed penalty, and the average of the recorded
 * times goes to the result screen.
 */
package com.zenvalor.reaction.ui.logicCircles

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.CircleModel
import com.zenvalor.reaction.models.LevelModel
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.logicCircles.adapter.CirclesAdapter
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.generateCircles
import com.zenvalor.reaction.utils.getBottomColor
import com.zenvalor.reaction.utils.getLeftColor
import com.zenvalor.reaction.utils.getRightColor
import com.zenvalor.reaction.utils.getTopColor
import com.zenvalor.reaction.utils.observeNonNull
import com.zenvalor.reaction.utils.setOnSlowClickListener
import kotlinx.android.synthetic.main.activity_circles.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class CirclesActivity : BaseTestActivity() {
    override val viewModel: CirclesViewModel by viewModel()

    /**
     * Filled by the circles observer; startLevel indexes it directly, so it must be filled before
     * the first level starts.
     */
    private var levels: ArrayList<LevelModel> = arrayListOf()
    private var rows = 4
    private var columns = 4
    /**
     * Becomes one-based once play begins: advanceLevel increments it before startLevel reads
     * levels[currentLevel - 1], so level 1 uses index 0.
     */
    private var currentLevel = 0
    private var startTime = 0L
    private var levelCount = 0
    private var isPenaltyActive = false

    /**
     * Both adapter callbacks send the current cell list to the same check.
     */
    private val adapter = CirclesAdapter({ list -> handleCircleList(list) }, { handleCircleList(it) })

    override fun openResult() {
        // Times are in milliseconds; an empty list averages to NaN, which toLong turns into 0.
        startActivity(ResultActivity.createIntent(
            this,
            reactionTimes.average().toLong(),
            TestType.CIRCLES
        ))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circles)
        viewModel.loadJSONFromAsset(resources.assets)
        viewModel.circles.observeNonNull(this) {
            levels = it
        }
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the clock on every resume, so time spent in the background is not counted.
        startTime = System.currentTimeMillis()
    }

    private fun setupViews() {
        ivBack.setOnSlowClickListener { onBackPressed() }
        ivReload.setOnSlowClickListener { restartTest() }
        levelCount = viewModel.levelCount
        textLevel.text = "1/${levelCount}"
        tvStart.setOnSlowClickListener {
            flRoot.setBackgroundResource(0)
            tvStart.visibility = View.GONE
            tvHelp.visibility = View.VISIBLE
            prepareLevel()
        }
        tvHelp.setOnSlowClickListener {
            // The flag blocks further help taps until the snackbar callback clears it, so one
            // level cannot collect two penalties.
            if (!isPenaltyActive) {
                isPenaltyActive = true
                viewModel.playWrongSound()
                adapter.showAnswer()
                // The 20000 ms entry matches the "+20s" in the snackbar and counts as this level's
                // time.
                reactionTimes.add(20000L)
                showSnackbar(getString(R.string.penalty) + " +20s") {
                    runOnUiThread {
                        isPenaltyActive = false
                        if (currentLevel != levelCount) {
                            prepareLevel()
                        } else {
                            finishTest()
                        }
                    }
                }
            }
        }
    }

    private fun prepareLevel() {
        // The grid stays hidden behind the level dialog until startLevel shows it.
        rvCircles.visibility = View.INVISIBLE
        advanceLevel()
        showDialog(object : Callback {
            override fun onComplete() {
                startLevel()
            }
        })
    }

    private fun startLevel() {
        columns = levels[currentLevel - 1].spans
        rows = levels[currentLevel - 1].rows
        setupGrid(levels[currentLevel - 1].deleteArray)
        rvCircles.visibility = View.VISIBLE
        // A level's time runs from this moment until handleCircleList sees the grid pass.
        startTime = System.currentTimeMillis()
    }

    private fun advanceLevel() {
        currentLevel++
        textLevel.text = "$currentLevel/$levelCount"
    }

    // The level counts as solved only when every pair of neighbouring circles passes the color check.
    private fun handleCircleList(list: List<CircleModel?>) {
        var isGood = true
        // A zero-sized grid skips the loop and leaves isGood true.
        if (columns * rows > 0) {
            for (i in 0 until columns * rows) {
                // Null cells are skipped, and so are comparisons with a null neighbour.
                if (list[i] != null) {
                    // First row: each cell is compared only with the cell before it; with 4
                    // columns, i = 2 is checked against i = 1.
                    if (i in 1 until columns) {
                        if (list[i] != null && list[i - 1] != null) {
                            if (getRightColor(list[i]!!) != getTopColor(list[i - 1]!!)) {
                                isGood = false
                                break
                            }
                        }
                    } else if (i != 0) {
                        if (list[i] != null && list[i - 1] != null) {
                            // i % columns == 0 marks the start of a row, which has no cell to its
                            // left; with 4 columns, i = 4 is compared only with i = 0 above it,
                            // while i = 5 is compared with 4 and with 1.
                            if (i % columns != 0) {
                                if (getRightColor(list[i]!!) != getTopColor(list[i - 1]!!)) {
                                    isGood = false
                                    break
                                }
                            }
                        }
                        // i - columns is the cell directly above; this cell's bottom color is
                        // compared with that cell's left color.
                        if (list[i] != null && list[i - columns] != null) {
                            if (getBottomColor(list[i]!!) != getLeftColor(list[i - columns]!!)) {
                                isGood = false
                                break
                            }
                        }
                    }
                }
            }
        }
        // Keeps one entry per level: once this level has a time, from a penalty or an earlier
        // pass, later list updates record nothing.
        if (reactionTimes.size == currentLevel) return
        if (isGood) {
            reactionTimes.add(System.currentTimeMillis() - startTime)
            viewModel.playRightSound()
            if (currentLevel != levelCount) {
                prepareLevel()
            } else {
                finishTest()
            }
        }
    }

    private fun setupGrid(list: List<Int>?) {
        rvCircles.layoutManager = GridLayoutManager(this, columns)
        rvCircles.adapter = adapter
        // deleteArray is copied into a mutable list before generateCircles; a level without one
        // passes null.
        adapter.items = generateCircles(columns, rows, list?.toMutableList())
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, CirclesActivity::class.java).apply {
                // NO_HISTORY keeps the activity off the back stack once the user leaves it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
        }
    }
}
