/*
 * Runs a Schulte-table test in which the player taps shuffled numbers in ascending order on a 4x4
 * or 5x5 grid. The grid size and option choices are saved through the view model. The start button
 * shows the target prompt, and the start dialog's callback fills the grid and records the start
 * time. Correct taps advance tapCount until the last number ends the test, and openResult sends
 * the elapsed time, option and size to the result screen.
 */
package com.zenvalor.reaction.ui.schulte

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.ui.schulte.adapter.SchulteAdapter
import com.zenvalor.reaction.ui.schulte.adapter.SchulteCell
import com.zenvalor.reaction.utils.setOnSlowClickListener
import java.util.Collections
import org.koin.androidx.viewmodel.ext.android.viewModel

class SchulteActivity : BaseTestActivity() {
    override val viewModel by viewModel<SchulteViewModel>()

    /**
     * A tap that matches the target below the cell count moves the target on. A match on the last
     * number (16 or 25) finishes the test. A mismatch only gives feedback and leaves tapCount
     * unchanged.
     */
    private val adapter = SchulteAdapter { position, model ->
        if (model.value == tapCount) {
            viewModel.playRightSound()
            // Example on a 4x4 grid: tapping 15 while tapCount is 15 advances the target to 16,
            // and tapping 16 then takes the else branch.
            if (tapCount < cells!!.size) {
                findViewById<AppCompatTextView>(R.id.tvFind).setBackgroundResource(R.drawable.ic_training_item_green)
                // Restores the prompt background after 300 ms, giving a brief green flash.
                Handler(Looper.getMainLooper()).postDelayed({
                    findViewById<AppCompatTextView>(R.id.tvFind).setBackgroundResource(R.drawable.ic_training_item)
                }, 300)
                incrementTapCount()
            } else {
                finishTest()
            }
        } else {
            viewModel.playWrongSound()
            flashRecyclerBackground(findViewById<RecyclerView>(R.id.rvSchulte))
        }
    }

    /**
     * Set in startLevel; openResult subtracts it from the current time to get the duration.
     */
    private var startTime: Long = 0
    private var currentIndex: Int = 0

    /**
     * Shuffled numbers 1..n for the current grid, rebuilt whenever a size is chosen.
     */
    private var cells: ArrayList<SchulteCell>? = null

    // Number the player has to find next
    private var tapCount: Int = 0

    /**
     * Builds cells with values 1 through size in order; callers shuffle the result.
     */
    private fun createCells(size: Int): ArrayList<SchulteCell> {
        val list = ArrayList<SchulteCell>()
        for (i in 1..size) {
            list.add(SchulteCell(i))
        }
        return list
    }

    private var levelCount = 1

    /**
     * The first call, from the start button, moves the target from 0 to 1.
     */
    private fun incrementTapCount() {
        tapCount++
        findViewById<AppCompatTextView>(R.id.tvFind).text = getString(R.string.find_f, tapCount.toString())
    }

    private fun setupViews() {
        levelCount = viewModel.getRoundCount()

        findViewById<LinearLayout>(R.id.llOption).setOnClickListener { findViewById<CheckBox>(R.id.cbOption).toggle() }
        // This listener is attached before isChecked is restored, so the restore writes the stored
        // value back to the view model.
        findViewById<CheckBox>(R.id.cbOption).setOnCheckedChangeListener { _, _ -> viewModel.isOptionChecked = findViewById<CheckBox>(R.id.cbOption).isChecked }
        findViewById<CheckBox>(R.id.cbOption).isChecked = viewModel.isOptionChecked
        findViewById<AppCompatImageView>(R.id.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(R.id.ivReload).setOnSlowClickListener { restartTest() }
        findViewById<RecyclerView>(R.id.rvSchulte).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rvSchulte).adapter = adapter
        cells = createCells(16)
        cells?.let { Collections.shuffle(it) }


        // Each size button saves the mode and restyles both buttons. It also pairs the column
        // count with a freshly shuffled list: 4 columns with 16 cells, or 5 columns with 25.
        findViewById<AppCompatTextView>(R.id.tvFourByFour).setOnClickListener {
            viewModel.isFiveByFiveMode = false
            findViewById<AppCompatTextView>(R.id.tvFourByFour).setTextColor(resolveThemeColor(org.koin.android.R.attr.colorPrimary))
            findViewById<AppCompatTextView>(R.id.tvFourByFour).setBackgroundColor(resolveThemeColor(R.attr.textColorCustom))
            findViewById<AppCompatTextView>(R.id.tvFiveByFive).setTextColor(resolveThemeColor(R.attr.textColorCustom))
            findViewById<AppCompatTextView>(R.id.tvFiveByFive).background = getDrawable(R.drawable.ic_training_item)
            findViewById<RecyclerView>(R.id.rvSchulte).layoutManager = GridLayoutManager(this, 4)
            cells = createCells(16)
            cells?.let { Collections.shuffle(it) }
        }
        findViewById<AppCompatTextView>(R.id.tvFiveByFive).setOnClickListener {
            viewModel.isFiveByFiveMode = true
            findViewById<AppCompatTextView>(R.id.tvFiveByFive).setTextColor(resolveThemeColor(org.koin.android.R.attr.colorPrimary))
            findViewById<AppCompatTextView>(R.id.tvFiveByFive).setBackgroundColor(resolveThemeColor(R.attr.textColorCustom))
            findViewById<AppCompatTextView>(R.id.tvFourByFour).setTextColor(resolveThemeColor(R.attr.textColorCustom))
            findViewById<AppCompatTextView>(R.id.tvFourByFour).background = getDrawable(R.drawable.ic_training_item)
            findViewById<RecyclerView>(R.id.rvSchulte).layoutManager = GridLayoutManager(this, 5)
            cells = createCells(25)
            cells?.let { Collections.shuffle(it) }
        }
        // Clicks the saved size so that the highlight, column count and cells all match the
        // persisted setting.
        if (!viewModel.isFiveByFiveMode) {
            findViewById<AppCompatTextView>(R.id.tvFourByFour).performClick()
        } else {
            findViewById<AppCompatTextView>(R.id.tvFiveByFive).performClick()
        }


        findViewById<AppCompatTextView>(R.id.tvStart).setOnSlowClickListener {
            showStartDialog()
            findViewById<LinearLayout>(R.id.llSettings).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.tvFind).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvDescription).visibility = View.GONE
            incrementTapCount()
        }
    }

    private fun showStartDialog() {
        showDialog(object : Callback {
            override fun onComplete() {
                startLevel()
            }
        })
    }

    /**
     * Called only from the start dialog's callback. If levelCount is 0, currentIndex already
     * equals it and the test finishes without showing the grid. Otherwise currentIndex goes from 0
     * to 1 and the cells are submitted along with the option state.
     */
    private fun startLevel() {
        startTime = System.currentTimeMillis()
        if (currentIndex != levelCount) {
            currentIndex++
            findViewById<RecyclerView>(R.id.rvSchulte).visibility = View.VISIBLE
            adapter.submitList(cells, findViewById<CheckBox>(R.id.cbOption).isChecked)
        } else {
            finishTest()
        }
    }

    override fun openResult() {
        // The last argument flags the grid size: 1 for 25 cells, 0 otherwise.
        val time = System.currentTimeMillis() - startTime
        startActivity(
            ResultActivity.createIntent(
                this, time,
                TestType.SCHULTE_TABLE,
                findViewById<CheckBox>(R.id.cbOption).isChecked,
                if (cells?.size == 25) 1 else 0
            )
        )
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(
                context,
                SchulteActivity::class.java
            )
            // NO_HISTORY keeps this activity out of the back stack once the user leaves it.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schulte)
        setupViews()
    }
}
