/*
 * Lists the saved results of one test type, which arrives as a Serializable extra set by
 * createIntent. onCreate reads that type, builds the adapter and the title, then asks the view
 * model to load the times for the type's name. Each list the view model's times emits replaces the
 * adapter's whole list, and each deletedIndex value removes one row. Delete requests go from the
 * adapter's callback to the view model, and the adapter's size callback swaps the list for the
 * empty-state text at zero.
 */
package com.zenvalor.reaction.ui.results

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.results.adapter.HistoryAdapter
import com.zenvalor.reaction.utils.observeNonNull
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HistoryActivity : BaseActivity() {

    /**
     * Resolved through Koin the first time it is read; the lazy delegate returns that same
     * instance on every later read.
     */
    override val viewModel: HistoryViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<HistoryViewModel>()
    }

    companion object {
        /**
         * The key must match the one read in onCreate, and the enum goes in as a Serializable
         * extra.
         */
        fun createIntent(context: Context, type: TestType): Intent {
            return Intent(context, HistoryActivity::class.java).apply {
                putExtra("extra_history_name", type)
            }
        }
    }

    /**
     * Assigned in setupRecyclerView; any code that reads it, including the observers from
     * observeData, must run after that call or it throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: HistoryAdapter

    private fun showTitle(type: TestType) {
        findViewById<AppCompatTextView>(ViewIds.tvTitle).run {
            // With no else branch, this when must cover every TestType value, so a new test type
            // needs its title string here before the code compiles.
            setText(
                getString(
                    when (type) {
                        TestType.FIND_COLOR -> R.string.find_color
                        TestType.FIND_NUMBER -> R.string.find_number
                        TestType.CATCH_COLOR -> R.string.catch_color
                        TestType.CHANGE_COLOR -> R.string.color_change
                        TestType.COLOR_MATCHING_TEXT -> R.string.color_matching_text
                        TestType.SOUND -> R.string.sound
                        TestType.SENSATION -> R.string.sensation
                        TestType.FIGURE_CHANGE -> R.string.figure_change
                        TestType.MOVING_BALL -> R.string.moving_figure
                        TestType.SCHULTE_TABLE -> R.string.schulte
                        TestType.MATH -> R.string.math
                        TestType.EYE_MEMORY -> R.string.visual_memory
                        TestType.LOT_BALLS -> R.string.lot_of_balls
                        TestType.CIRCLES -> R.string.logic_circles
                        TestType.SWIPE -> R.string.swipe_title
                        TestType.EXTRA_CELLS -> R.string.extra_cells
                        TestType.AIMING -> R.string.aiming
                        TestType.MEMORY -> R.string.memory
                        TestType.PERIPHERAL_VISION -> R.string.p_vision
                        TestType.LONGEST_LINE -> R.string.longest_line
                        TestType.F1_SEMAFOR -> R.string.semafor
                        TestType.SPATIAL_IMAGINATION -> R.string.spatial
                        TestType.SIX_DOTS -> R.string.six_dots
                        TestType.TAPPER -> R.string.tap_limit
                        TestType.EQUAL_NUMBER -> R.string.equal_number
                        TestType.DOTS_COUNT -> R.string.dots_count
                        TestType.SAME_SHAPES -> R.string.same_figures
                        TestType.COLOR_FRAMES_COUNT -> R.string.color_frames_count
                        TestType.FAST_CLICK -> R.string.fast_click
                        TestType.MORE_100 -> R.string.more_100
                        TestType.SHAKE -> R.string.shake
                        TestType.NUMBERS_ORDER -> R.string.numbers_order
                    }
                )
            )
        }
    }

    /**
     * The adapter reports its item count through sizeCode. Zero swaps the list for the
     * empty-state text.
     */
    private fun setupRecyclerView(type: TestType) {
        // deleteCode only forwards the row index and item to the view model; this activity removes
        // rows from the adapter only in the deletedIndex observer.
        adapter = HistoryAdapter(
                deleteCode = { index, item ->
                    viewModel.deleteTime(index, item)
                },
                sizeCode = {
                    if (it == 0) {
                        // INVISIBLE keeps the list's space in the layout while the empty-state
                        // text shows.
                        findViewById<RecyclerView>(ViewIds.rvHistory).visibility = View.INVISIBLE
                        findViewById<AppCompatTextView>(ViewIds.tvEmpty).visibility = View.VISIBLE
                    } else {
                        findViewById<RecyclerView>(ViewIds.rvHistory).visibility = View.VISIBLE
                        // GONE frees the empty text's space whenever at least one item remains.
                        findViewById<AppCompatTextView>(ViewIds.tvEmpty).visibility = View.GONE
                    }
                },
                type = type
        )

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvHistory).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rvHistory).adapter = adapter
    }

    private fun observeData() {
        viewModel.times.observeNonNull(this) {
            // toMutableList hands the adapter a new list, so changes made to it do not reach the
            // list the view model emitted.
            adapter.replaceItems(it.toMutableList())
        }
        viewModel.deletedIndex.observeNonNull(this) {
            adapter.deleteItem(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)

        findViewById<AppCompatImageView>(ViewIds.ivClose).run {
            setOnSlowClickListener { onBackPressed() }
        }

        observeData()

        // An intent without this extra, or with a value of another type, makes the cast throw, so
        // the activity must be started through createIntent.
        val type = intent.getSerializableExtra("extra_history_name") as TestType

        // Builds the adapter before loadTimes is called, so results the load sends back have an
        // adapter to go to.
        setupRecyclerView(type)
        showTitle(type)

        // Only TAPPER and SHAKE load with descending set.
        val descending = type == TestType.TAPPER || type == TestType.SHAKE
        // The test is named by its enum constant, so TestType.MATH loads the times stored under
        // "MATH".
        viewModel.loadTimes(type.name, descending)
    }

}
