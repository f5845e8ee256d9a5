/*
 * Runs a dot-counting reaction test. Each round draws four to nine dots, plus rotated squares as
 * distractors when the setting is on, and offers four numbers in a grid. The start label calls
 * openDialog, which advances the counter and shows a dialog whose completion calls showFigures.
 * showFigures attaches a fresh layer, and once that layer is laid out, populateLayout draws the
 * shapes and fills the adapter. The tap handler records elapsed time or a two-second penalty into
 * reactionTimes, then opens the next round or finishes once progress reaches reps.
 */
package com.zenvalor.reaction.ui.dotsCount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.dotsCount.adapter.DotsAdapter
import com.zenvalor.reaction.ui.dotsCount.adapter.DotsModel
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener

import kotlin.random.Random

import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.util.Collections

class DotsCountActivity : BaseTestActivity() {

    override val viewModel: DotsCountViewModel by lazy { getViewModel<DotsCountViewModel>() }

    /**
     * Rounds started so far; openDialog increments it before each round, so during round n it
     * equals n.
     */
    private var progress = 0
    /**
     * Total rounds, read from the view model in setupListeners.
     */
    private var reps = 0
    /**
     * Milliseconds captured in showFigures; a correct tap records the difference from it.
     */
    private var startTime: Long = 0
    private var inputLocked = false

    // Only the first tap of a round is handled; showFigures() clears the flag again
    private val adapter = DotsAdapter { position, model ->
        if (!inputLocked) {
            inputLocked = true
            if (model.isRight) {
                viewModel.playRightSound()
                reactionTimes.add(System.currentTimeMillis() - startTime)
                // progress already counts the current round, so with reps 5 a tap in round 5
                // finishes and taps in rounds 1 to 4 open the next dialog.
                if (progress == reps) {
                    finishTest()
                } else {
                    openDialog()
                }
            } else {
                viewModel.playWrongSound()
                flashRecyclerBackground(findViewById<RecyclerView>(R.id.rvItems))
                // A wrong answer stores a fixed 2000 ms, so it weighs into the average like a
                // two-second round.
                reactionTimes.add(2000)
                // The next step waits for the snackbar's callback, so the penalty message appears
                // before the dialog or the result.
                showSnackbar(getString(R.string.penalty) + " +2s") {
                    runOnUiThread {
                        if (progress != reps) openDialog() else finishTest()
                    }
                }
            }
        }
    }

    private fun openDialog() {
        // Hides the row whose tap toggles the shapes checkbox, so the setting stays fixed during
        // the test.
        findViewById<LinearLayout>(R.id.ll_parent_test).apply {
            visibility = View.GONE
        }
        progress++
        findViewById<AppCompatTextView>(R.id.tv_reps).text = "$progress/$reps"
        // Clears the previous round's layer so shapes of different rounds never pile up.
        findViewById<FrameLayout>(R.id.fl_parent_forms).removeAllViews()
        // The figures appear only once the dialog reports completion.
        showDialog(object : Callback {
            override fun onComplete() {
                showFigures()
            }
        })
    }

    private fun showFigures() {
        inputLocked = false
        findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_progress).visibility = View.VISIBLE
        addGameLayer()
        // The clock starts when the layer is attached; the shapes are drawn on the layer's first
        // layout pass.
        startTime = System.currentTimeMillis()
    }

    override fun openResult() {
        // Reports the average of the round times and penalties, along with the current shapes setting.
        startActivity(ResultActivity.createIntent(this, reactionTimes.average().toLong(), TestType.DOTS_COUNT, findViewById<CheckBox>(R.id.cb_allow_all_shapes).isChecked))
        finish()
    }

    private fun addGameLayer() {
        val layout = FrameLayout(this)
        layout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )

        // A new layer has zero width and height until laid out, and populateLayout needs real
        // sizes for random positions.
        if (layout.viewTreeObserver.isAlive) {
            layout.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on first call so the shapes are drawn once; later layout passes
                    // would otherwise add more shapes and replace the options.
                    layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    populateLayout(layout, layout.width, layout.height)
                }
            })
        }
        // Attaching the layer triggers the layout pass that runs the listener above.
        findViewById<FrameLayout>(R.id.fl_parent_forms).addView(layout)
    }

    /**
     * Draws the round's shapes into fl using the given pixel size and loads the matching options
     * into the adapter.
     */
    fun populateLayout(fl: FrameLayout, width: Int, height: Int) {
        // dotCount is in 4..9 and squareCount in 0..9. Only dots are counted; squares are
        // distractors.
        val dotCount = Random.nextInt(6) + 4
        val squareCount = Random.nextInt(10)

        if (dotCount > 0) {
            var i = 0
            while (i < dotCount) {
                fl.addView(createDot(width, height))
                i++
            }
        }

        // Squares are added only when the shapes setting is on, and a squareCount of 0 adds none
        // even then.
        if (viewModel.settings.isDotsComplication && squareCount > 0) {
            var i = 0
            while (i < squareCount) {
                fl.addView(createSquare(width, height))
                i++
            }
        }

        // Answer options are built from dotCount only, so squares never change the right answer.
        adapter.replaceItems(generateOptions(dotCount))
    }

    private fun createDot(width: Int, height: Int): ImageView {
        val view = ImageView(this)
        // 60 raw pixels, since LayoutParams take pixels.
        val size = 60
        val circleParams = FrameLayout.LayoutParams(size, size)
        view.layoutParams = circleParams
        view.setImageResource(R.drawable.ic_circle)

        // Random.nextInt needs a positive bound, so width and height must be above zero.
        val x = Random.nextInt(width).toFloat()
        val y = Random.nextInt(height).toFloat()

        // A dot that would cross the right or bottom edge moves back by its size: with width 1000
        // and x 970, 1030 exceeds 1000, so x becomes 910. Dots may overlap.
        view.x = if ((x + size) > width) (x - size) else x
        view.y = if ((y + size) > height) (y - size) else y

        return view
    }

    private fun createSquare(width: Int, height: Int): ImageView {
        val view = ImageView(this)
        val size = 30
        val squareParams = FrameLayout.LayoutParams(size, size)
        view.layoutParams = squareParams
        view.setImageResource(R.drawable.ic_square)

        // Rotation of 0 to 359 degrees about the view's default centre pivot.
        val rotate = Random.nextInt(360)
        view.rotation = rotate.toFloat()

        val x = Random.nextInt(width).toFloat()
        val y = Random.nextInt(height).toFloat()

        // Same edge clamp as createDot with size 30; rotation can still push corners slightly past
        // the edge.
        view.x = if ((x + size) > width) (x - size) else x
        view.y = if ((y + size) > height) (y - size) else y
        return view
    }

    /**
     * Returns four options: the correct count plus three wrong ones from one of twelve offset
     * patterns, shuffled so the right answer's cell varies.
     */
    private fun generateOptions(current: Int) = ArrayList<DotsModel>().apply {
        add(DotsModel(current.toString(), true))

        // Each pattern uses three distinct nonzero offsets between -4 and +4, so no wrong option
        // equals the right one or another; for current 4, pattern 10 gives 3, 2 and 0.
        when (Random.nextInt(12)) {
            0 -> {
                add(DotsModel((current - 1).toString(), false))
                add(DotsModel((current - 2).toString(), false))
                add(DotsModel((current + 1).toString(), false))
            }
            1 -> {
                add(DotsModel((current - 1).toString(), false))
                add(DotsModel((current + 1).toString(), false))
                add(DotsModel((current + 2).toString(), false))
            }
            2 -> {
                add(DotsModel((current - 2).toString(), false))
                add(DotsModel((current + 1).toString(), false))
                add(DotsModel((current + 2).toString(), false))
            }
            3 -> {
                add(DotsModel((current - 2).toString(), false))
                add(DotsModel((current - 1).toString(), false))
                add(DotsModel((current + 2).toString(), false))
            }
            4 -> {
                add(DotsModel((current - 1).toString(), false))
                add(DotsModel((current + 1).toString(), false))
                add(DotsModel((current + 2).toString(), false))
            }
            5 -> {
                add(DotsModel((current + 1).toString(), false))
                add(DotsModel((current + 2).toString(), false))
                add(DotsModel((current + 3).toString(), false))
            }
            6 -> {
                add(DotsModel((current - 1).toString(), false))
                add(DotsModel((current - 2).toString(), false))
                add(DotsModel((current - 3).toString(), false))
            }
            7 -> {
                add(DotsModel((current - 2).toString(), false))
                add(DotsModel((current + 3).toString(), false))
                add(DotsModel((current + 4).toString(), false))
            }
            8 -> {
                add(DotsModel((current + 1).toString(), false))
                add(DotsModel((current + 2).toString(), false))
                add(DotsModel((current + 4).toString(), false))
            }
            9 -> {
                add(DotsModel((current + 1).toString(), false))
                add(DotsModel((current + 3).toString(), false))
                add(DotsModel((current + 4).toString(), false))
            }
            10 -> {
                add(DotsModel((current - 1).toString(), false))
                add(DotsModel((current - 2).toString(), false))
                add(DotsModel((current - 4).toString(), false))
            }
            11 -> {
                add(DotsModel((current - 1).toString(), false))
                add(DotsModel((current - 3).toString(), false))
                add(DotsModel((current - 4).toString(), false))
            }
        }
        Collections.shuffle(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dots_count)
        // setupListeners sets reps before the start label can be tapped, and setRecycler attaches
        // the adapter that later rounds fill.
        setupListeners()
        setRecycler()
    }

    private fun setRecycler() {
        // Two columns lay the four options out as a two-by-two grid.
        findViewById<RecyclerView>(R.id.rvItems).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvItems).adapter = adapter
    }

    private fun setupListeners() {
        // Tapping the row flips the checkbox, whose listener below saves the setting.
        findViewById<LinearLayout>(R.id.ll_parent_test).setOnClickListener {
            findViewById<CheckBox>(R.id.cb_allow_all_shapes).toggle()
        }
        findViewById<CheckBox>(R.id.cb_allow_all_shapes).setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.settings.setDotsComplication(
                findViewById<CheckBox>(R.id.cb_allow_all_shapes).isChecked
            )
        }
        // The listener is attached first, so if the stored value is true this assignment fires it
        // and writes the same value back.
        findViewById<CheckBox>(R.id.cb_allow_all_shapes).isChecked = viewModel.settings.isDotsComplication

        findViewById<AppCompatImageView>(R.id.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(R.id.ivReload).setOnSlowClickListener { restartTest() }

        reps = viewModel.roundCount
        findViewById<AppCompatTextView>(R.id.tv_reps).text = "1/$reps"
        // Only the first round starts here; later rounds come from the tap handler.
        findViewById<AppCompatTextView>(R.id.tvStart).setOnSlowClickListener { openDialog() }
    }

    companion object Launcher {
        fun createIntent(context: Context) = Intent(context, DotsCountActivity::class.java).apply {
            // FLAG_ACTIVITY_NO_HISTORY keeps this activity off the back stack once the user leaves
            // it.
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        }
    }
}
