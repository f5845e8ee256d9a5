/*
 * Runs a find-the-odd-cells reaction test on a 4-column grid of 16 cells, or 24 with the
 * complication checkbox on; 2 or 3 of them get a different icon type and are marked
 * isNeedToSelect. Tapping Start hides the setup views and shows a round dialog. Completing the
 * dialog calls nextRound, which advances progress, and startRound then regenerates the cells and
 * stamps startTime. The adapter listener records the elapsed time once enough cells report
 * clickOnSelected, then shows another dialog or, after the last round, ends the test through
 * nextRound. openResult passes the average time to ResultActivity.
 */
package com.zenvalor.reaction.ui.extraCells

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
import com.zenvalor.reaction.models.CellIconType
import com.zenvalor.reaction.models.CellModel
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.extraCells.adapter.ExtraCellAdapter
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ExtraCellsActivity : BaseTestActivity() {
    override val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<ExtraCellsViewModel>()
    }
    /**
     * progress counts rounds started so far; total is the round count taken from the view model in
     * setupViews.
     */
    private var progress = 0
    private var total = 0
    /**
     * Set only by generateCells from the checkbox; the click listener reads it through
     * isComplicationEnabled.
     */
    private var complicationEnabled = false
    /**
     * Each recorded reaction time is the milliseconds from this stamp to the tap that meets the
     * threshold.
     */
    private var startTime: Long = 0

    // A round ends once two cells (three when complicated) have been tapped
    private val adapter = ExtraCellAdapter(clickListener = { items, _ ->
        if (!isComplicationEnabled()) {
            if (items.filter { it.clickOnSelected }.size >= 2) {
                reactionTimes.add(System.currentTimeMillis() - startTime)
                // The thresholds of 2 and 3 match foundRandomCount in generateCells. While
                // progress is below total a dialog comes before the next round; once they are
                // equal, nextRound goes straight to finishTest.
                if (progress != total) {
                    showRoundDialog()
                } else {
                    nextRound()
                }
            }
        } else {
            if (items.filter { it.clickOnSelected }.size >= 3) {
                reactionTimes.add(System.currentTimeMillis() - startTime)
                if (progress != total) {
                    showRoundDialog()
                } else {
                    nextRound()
                }
            }
        }
    })

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ExtraCellsActivity::class.java).apply {
                // With NO_HISTORY the activity is not kept in the back stack once the user leaves
                // it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extra_cells)
        setupViews()
        // Runs after setupViews, so complicationEnabled reads the checkbox already restored from
        // settings.
        generateCells()
    }

    override fun openResult() {
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.EXTRA_CELLS,
                complicationEnabled
            )
        )
        finish()
    }

    private fun generateCells(): java.util.ArrayList<CellModel> {
        complicationEnabled = findViewById<CheckBox>(ViewIds.cbComplication).isChecked
        var types = mutableListOf<CellIconType>(
            CellIconType.TOP,
            CellIconType.LEFT,
            CellIconType.RIGHT,
            CellIconType.DOWN
        )
        // Without the complication: 16 cells, 2 to find, which fills 4 rows of 4. With it: 24
        // cells, 3 to find, which fills 6 rows.
        val foundRandomCount = if (complicationEnabled) 3 else 2
        val commonCount = if (complicationEnabled) 24 else 16
        val randomCellIconType = types[Random.nextInt(4)]
        // Removing the common type leaves 3 others, so the cells to find can never share its icon.
        types.remove(randomCellIconType)
        val list = ArrayList<CellModel>().apply {
            repeat(commonCount) {
                add(CellModel().apply { type = randomCellIconType })
            }
        }
        // The cells to find get one of the remaining types at random positions
        (0 until commonCount).shuffled().take(foundRandomCount).forEach {
            list[it].isNeedToSelect = true
            list[it].type = types[Random.nextInt(3)]
        }
        return list
    }

    private fun updateDescription() {
        if (findViewById<CheckBox>(ViewIds.cbComplication).isChecked) {
            findViewById<AppCompatTextView>(ViewIds.tvDescription).text =
                getString(R.string.extra_cells_descr_3)
        } else {
            findViewById<AppCompatTextView>(ViewIds.tvDescription).text =
                getString(R.string.extra_cells_descr_2)
        }
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener {
            restartTest()
        }
        // total must be set before updateProgress writes it into the label.
        total = viewModel.getRoundCount()
        updateProgress(true)
        // The saved value is restored before the change listener is attached, so restoring it does
        // not write back to settings.
        findViewById<CheckBox>(ViewIds.cbComplication).isChecked =
            viewModel.settings.isExtraCellsComplication
        updateDescription()
        findViewById<RecyclerView>(ViewIds.rvCells).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(ViewIds.rvCells).adapter = adapter
        findViewById<CheckBox>(ViewIds.cbComplication).setOnCheckedChangeListener { _, isChecked ->
            viewModel.settings.setExtraCellsComplication(isChecked)
            updateDescription()
        }
        // Tapping the whole row toggles the checkbox, which fires the change listener and updates
        // settings and the description.
        findViewById<LinearLayout>(ViewIds.llComplication).setOnSlowClickListener {
            findViewById<CheckBox>(ViewIds.cbComplication).toggle()
        }

        // Start hides the checkbox row, so the complication choice can't be changed through these
        // views during the test.
        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.llComplication).visibility = View.GONE
            findViewById<AppCompatTextView>(ViewIds.tvDescription).visibility = View.GONE
            showRoundDialog()
        }
    }

    private fun startRound() {
        findViewById<RecyclerView>(ViewIds.rvCells).visibility = View.VISIBLE
        // The timer starts before the new cells are handed to the adapter.
        startTime = System.currentTimeMillis()
        adapter.replaceItems(generateCells())
    }

    private fun showRoundDialog() {
        showDialog(listener = object : Callback {
            override fun onComplete() {
                nextRound()
            }
        })
    }

    // Starts the next round, or finishes the test after the last one
    private fun nextRound() {
        // Example with total 3: the first call raises progress to 1, the next two calls raise it
        // to 3, and the call after round 3 finds progress equal to total and finishes.
        if (progress != total) {
            updateProgress(false)
            startRound()
        } else finishTest()
    }

    private fun updateProgress(init: Boolean) {
        if (!init) {
            progress++
            findViewById<AppCompatTextView>(ViewIds.tvProgress).text = "$progress/$total"
        } else
            findViewById<AppCompatTextView>(ViewIds.tvProgress).text = "1/$total"
    }

    fun isComplicationEnabled(): Boolean {
        return complicationEnabled
    }
}
