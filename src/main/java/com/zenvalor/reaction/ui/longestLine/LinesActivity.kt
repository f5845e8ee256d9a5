/*
 * Runs a reaction test where the player must tap the longest of several lines, which point in one
 * of four random directions each round. The start tap and every answer go through onLineCompleted.
 * It raises the round counter and shows a dialog whose completion calls startRound. startRound
 * enables taps, builds the round with setupRound and starts the timer. A correct tap records the
 * elapsed milliseconds and a wrong tap records a flat 2000 ms, both into reactionTimes, which is
 * shared with the base class. After the answer in the round numbered total, finishTest runs
 * instead, and openResult sends the average to the result screen.
 */
package com.zenvalor.reaction.ui.longestLine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.CellIconType
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.viewModel

class LinesActivity : BaseTestActivity() {

    /**
     * Koin injects this lazily on first access, and here the first access is the totalLines call
     * in setupControls.
     */
    override val viewModel: LongestLineViewModel by viewModel()

    /**
     * total is the number of rounds. currentRound counts rounds started, not answered, so it equals
     * total while the last round is on screen.
     */
    private var total = 0
    private var currentRound = 0
    /**
     * startRound sets this in wall-clock milliseconds once a round is built. Only the correct-tap
     * listener subtracts it, so the time of a wrong tap is never measured.
     */
    private var startTime: Long = 0

    /**
     * Passes the average of all recorded times, including the fixed 2000 ms penalties, to the
     * result screen, then closes this one.
     */
    override fun openResult() {
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.LONGEST_LINE
            )
        )
        finish()
    }

    /**
     * Builds one round for the given direction. It rotates and shows the matching container and
     * shuffles its five items so the first becomes the answer. That item gets the smallest weight,
     * every other line a larger one, and each item gets a listener. Only this direction's
     * container is touched here, so the other keeps its current visibility and rotation.
     */
    private fun setupRound(type: CellIconType) {
        // Each container serves two directions: LEFT and TOP use it as laid out, while RIGHT and
        // DOWN turn it 180 degrees. The rotation is set again on every use, so a rotation from an
        // earlier round never carries over.
        when (type) {
            CellIconType.TOP -> findViewById<LinearLayout>(ViewIds.layoutTopDown).rotation = 0f
            CellIconType.LEFT -> findViewById<LinearLayout>(ViewIds.layoutLeftRight).rotation = 0f
            CellIconType.RIGHT -> findViewById<LinearLayout>(ViewIds.layoutLeftRight).rotation = 180f
            CellIconType.DOWN -> findViewById<LinearLayout>(ViewIds.layoutTopDown).rotation = 180f
        }
        // small is the answer's weight, drawn from [0.1, 0.3), so under the 1 - t rule its line
        // takes more than 70% and up to 90% of the row.
        val small = (Random.nextDouble(0.1, 0.3)).toFloat()

        // Every other weight lies in [small + 0.001, 0.45), so every other line is strictly
        // shorter than the answer. Since small stays under 0.3, the lower bound stays below 0.45
        // and nextDouble never gets an empty range. For example, small = 0.2 gives the answer 80%
        // of the row and the rest more than 55% and at most 79.9%.
        var t1 = (Random.nextDouble(small.toDouble() + 0.001, 0.45)).toFloat()
        var t2 = (Random.nextDouble(small.toDouble() + 0.001, 0.45)).toFloat()
        var t3 = (Random.nextDouble(small.toDouble() + 0.001, 0.45)).toFloat()
        var t4 = (Random.nextDouble(small.toDouble() + 0.001, 0.45)).toFloat()
        var t5 = (Random.nextDouble(small.toDouble() + 0.001, 0.45)).toFloat()
        var t6 = (Random.nextDouble(small.toDouble() + 0.001, 0.45)).toFloat()

        when (type) {
            CellIconType.LEFT, CellIconType.RIGHT -> {
                findViewById<LinearLayout>(ViewIds.layoutLeftRight).visibility = View.VISIBLE
                val views = arrayListOf<View>(
                    findViewById<LinearLayout>(ViewIds.itemLeftRight1),
                    findViewById<LinearLayout>(ViewIds.itemLeftRight2),
                    findViewById<LinearLayout>(ViewIds.itemLeftRight3),
                    findViewById<LinearLayout>(ViewIds.itemLeftRight4),
                    findViewById<LinearLayout>(ViewIds.itemLeftRight5)
                )
                // Shuffling in place decides which item is the answer, and each of the five items
                // has an equal chance of landing first.
                views.shuffle()
                for (i in views.indices) {
                    // This listener is built for every item but bound only to the one at index 0.
                    // It first disables all items, so a second tap cannot record another time. It
                    // then stores the time since startTime and compares the round counter with
                    // total to either go on or finish.
                    val listener: (View) -> Unit = {
                        setLayoutsClickable(false)
                        viewModel.playCorrect()
                        findViewById<LinearLayout>(ViewIds.layoutLeftRight).visibility = View.GONE
                        reactionTimes.add(System.currentTimeMillis() - startTime)
                        if (currentRound != total) {
                            onLineCompleted()
                        } else {
                            finishTest()
                        }
                    }
                    // The first item after shuffling gets the smallest weight, which draws the longest
                    // line, and is the right answer
                    if (i == 0) {
                        // Comparing identity against each item looked up by id shows which
                        // original slot landed first, so the matching weight variable can be set
                        // to small.
                        if (views[i] === findViewById<View>(ViewIds.itemLeftRight1)) {
                            t1 = small
                        } else if (views[i] === findViewById<View>(ViewIds.itemLeftRight2)) {
                            t2 = small
                        } else if (views[i] === findViewById<View>(ViewIds.itemLeftRight3)) {
                            t3 = small
                        } else if (views[i] === findViewById<View>(ViewIds.itemLeftRight4)) {
                            t4 = small
                        } else if (views[i] === findViewById<View>(ViewIds.itemLeftRight5)) {
                            t5 = small
                        } else {
                            t6 = small
                        }
                        views[i].setOnSlowClickListener(listener)
                    } else {
                        // Wrong items disable taps and count a flat 2000 ms instead of the elapsed
                        // time. They go on to the next round or finish only from the lambda passed
                        // to showSnackbar.
                        views[i].setOnSlowClickListener {
                            setLayoutsClickable(false)
                            viewModel.playWrong()
                            reactionTimes.add(2000L)
                            showSnackbar(getString(R.string.penalty) + " +2s") {
                                // The container is hidden and the next step chosen inside
                                // runOnUiThread, which runs the block on the main thread whichever
                                // thread the snackbar lambda is called on.
                                runOnUiThread {
                                    findViewById<LinearLayout>(ViewIds.layoutLeftRight).visibility =
                                        View.GONE
                                    if (currentRound != total) {
                                        onLineCompleted()
                                    } else {
                                        finishTest()
                                    }
                                }
                            }
                        }
                    }
                }
                // Each row pairs a line with a spacer whose weights add up to 1. Both plain views
                // measure to the full row, so the row shares out a negative excess by weight and
                // the line is drawn at 1 - t of the row, for example t = 0.3 gives the line 70% and
                // the spacer 30%.
                findViewById<View>(ViewIds.lineLeftRight1).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        t1
                    )
                findViewById<View>(ViewIds.spaceLeftRight1).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1 - t1
                    )

                findViewById<View>(ViewIds.lineLeftRight2).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        t2
                    )
                findViewById<View>(ViewIds.spaceLeftRight2).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1 - t2
                    )

                findViewById<View>(ViewIds.lineLeftRight3).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        t3
                    )
                findViewById<View>(ViewIds.spaceLeftRight3).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1 - t3
                    )

                findViewById<View>(ViewIds.lineLeftRight4).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        t4
                    )
                findViewById<View>(ViewIds.spaceLeftRight4).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1 - t4
                    )

                findViewById<View>(ViewIds.lineLeftRight5).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        t5
                    )
                findViewById<View>(ViewIds.spaceLeftRight5).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1 - t5
                    )

                // The sixth line matches none of the five shuffled items, so t6 keeps its random
                // value above small and this line is always shorter than the answer.
                findViewById<View>(ViewIds.lineLeftRight6).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        t6
                    )
                findViewById<View>(ViewIds.spaceLeftRight6).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1 - t6
                    )
            }
            // This follows the same scheme as the LEFT/RIGHT branch, applied to the vertical
            // container, its items and its lines.
            CellIconType.TOP, CellIconType.DOWN -> {
                findViewById<LinearLayout>(ViewIds.layoutTopDown).visibility = View.VISIBLE
                val views = arrayListOf<View>(
                    findViewById<LinearLayout>(ViewIds.itemTopDown1),
                    findViewById<LinearLayout>(ViewIds.itemTopDown2),
                    findViewById<LinearLayout>(ViewIds.itemTopDown3),
                    findViewById<LinearLayout>(ViewIds.itemTopDown4),
                    findViewById<LinearLayout>(ViewIds.itemTopDown5)
                )
                views.shuffle()
                for (i in views.indices) {
                    val listener: (View) -> Unit = {
                        setLayoutsClickable(false)
                        viewModel.playCorrect()
                        findViewById<LinearLayout>(ViewIds.layoutTopDown).visibility = View.GONE
                        reactionTimes.add(System.currentTimeMillis() - startTime)
                        if (currentRound != total) {
                            onLineCompleted()
                        } else {
                            finishTest()
                        }
                    }
                    if (i == 0) {
                        if (views[i] === findViewById<View>(ViewIds.itemTopDown1)) {
                            t1 = small
                        } else if (views[i] === findViewById<View>(ViewIds.itemTopDown2)) {
                            t2 = small
                        } else if (views[i] === findViewById<View>(ViewIds.itemTopDown3)) {
                            t3 = small
                        } else if (views[i] === findViewById<View>(ViewIds.itemTopDown4)) {
                            t4 = small
                        } else if (views[i] === findViewById<View>(ViewIds.itemTopDown5)) {
                            t5 = small
                        } else {
                            t6 = small
                        }
                        views[i].setOnSlowClickListener(listener)
                    } else {
                        views[i].setOnSlowClickListener {
                            setLayoutsClickable(false)
                            viewModel.playWrong()
                            reactionTimes.add(2000L)
                            showSnackbar(getString(R.string.penalty) + " +2s") {
                                runOnUiThread {
                                    findViewById<LinearLayout>(ViewIds.layoutTopDown).visibility =
                                        View.GONE
                                    if (currentRound != total) {
                                        onLineCompleted()
                                    } else {
                                        finishTest()
                                    }
                                }
                            }
                        }
                    }
                }
                // Line and spacer weights add up to 1 here too, so the line is drawn at 1 - t of the
                // column.
                findViewById<View>(ViewIds.lineTopDown1).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    t1
                )
                findViewById<View>(ViewIds.spaceTopDown1).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1 - t1
                )

                findViewById<View>(ViewIds.lineTopDown2).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    t2
                )
                findViewById<View>(ViewIds.spaceTopDown2).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1 - t2
                )

                findViewById<View>(ViewIds.lineTopDown3).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    t3
                )
                findViewById<View>(ViewIds.spaceTopDown3).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1 - t3
                )

                findViewById<View>(ViewIds.lineTopDown4).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    t4
                )
                findViewById<View>(ViewIds.spaceTopDown4).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1 - t4
                )

                findViewById<View>(ViewIds.lineTopDown5).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    t5
                )
                findViewById<View>(ViewIds.spaceTopDown5).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1 - t5
                )

                // As in the horizontal case, t6 stays above small, so this line never outgrows the
                // answer.
                findViewById<View>(ViewIds.lineTopDown6).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    t6
                )
                findViewById<View>(ViewIds.spaceTopDown6).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1 - t6
                )
            }
        }

    }

    /**
     * Picks one of the four directions with equal chance; the else branch takes DOWN, which for
     * nextInt(4) can only be the value 3.
     */
    private fun randomDirection(): CellIconType {
        return when (Random.nextInt(4)) {
            0 -> CellIconType.LEFT
            1 -> CellIconType.TOP
            2 -> CellIconType.RIGHT
            else -> CellIconType.DOWN
        }
    }

    /**
     * Sets the items of both containers at once, whatever the round's direction, so callers need
     * not know which container is showing. It is called with false as the first step of every
     * answer and with true at the start of every round.
     */
    private fun setLayoutsClickable(clickable: Boolean) {
        findViewById<LinearLayout>(ViewIds.itemLeftRight1).isClickable = clickable
        findViewById<LinearLayout>(ViewIds.itemLeftRight2).isClickable = clickable
        findViewById<LinearLayout>(ViewIds.itemLeftRight3).isClickable = clickable
        findViewById<LinearLayout>(ViewIds.itemLeftRight4).isClickable = clickable
        findViewById<LinearLayout>(ViewIds.itemLeftRight5).isClickable = clickable

        findViewById<LinearLayout>(ViewIds.itemTopDown1).isClickable = clickable
        findViewById<LinearLayout>(ViewIds.itemTopDown2).isClickable = clickable
        findViewById<LinearLayout>(ViewIds.itemTopDown3).isClickable = clickable
        findViewById<LinearLayout>(ViewIds.itemTopDown4).isClickable = clickable
        findViewById<LinearLayout>(ViewIds.itemTopDown5).isClickable = clickable
    }

    private fun applyLineColors() {
        val lineColor = resolveThemeColor(R.attr.textColorCustom)
        findViewById<View>(ViewIds.lineLeftRight1).setBackgroundColor(lineColor)
        findViewById<View>(ViewIds.lineLeftRight2).setBackgroundColor(lineColor)
        findViewById<View>(ViewIds.lineLeftRight3).setBackgroundColor(lineColor)
        findViewById<View>(ViewIds.lineLeftRight4).setBackgroundColor(lineColor)
        findViewById<View>(ViewIds.lineLeftRight5).setBackgroundColor(lineColor)

        findViewById<View>(ViewIds.lineTopDown1).setBackgroundColor(lineColor)
        findViewById<View>(ViewIds.lineTopDown2).setBackgroundColor(lineColor)
        findViewById<View>(ViewIds.lineTopDown3).setBackgroundColor(lineColor)
        findViewById<View>(ViewIds.lineTopDown4).setBackgroundColor(lineColor)
        findViewById<View>(ViewIds.lineTopDown5).setBackgroundColor(lineColor)
    }

    /**
     * Wires the back and reload buttons, sets the round count and progress label, and arms the
     * start button, which is the only way the first round begins.
     */
    private fun setupControls() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener {
            onBackPressed()
        }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener {
            restartTest()
        }
        // The round count is read once. The label can start at "1/total" because the start tap
        // raises currentRound from 0 to 1.
        total = viewModel.totalLines()
        findViewById<AppCompatTextView>(ViewIds.lc_tv_progress).text = "1/${total}"

        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            // Hiding the start button stops a second tap from starting another chain of rounds.
            findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
            onLineCompleted()
        }
    }

    /**
     * The counter is raised and its label updated first, then the dialog shows. The round is built
     * only when the dialog's callback reaches onComplete.
     */
    private fun onLineCompleted() {
        incrementProgress()
        showDialog(object : Callback {
            override fun onComplete() {
                startRound()
            }
        })
    }

    /**
     * Raises currentRound before the round it names is built, so the label reads 1/total after the
     * start tap and 2/total after the first answer.
     */
    private fun incrementProgress() {
        currentRound++
        findViewById<AppCompatTextView>(ViewIds.lc_tv_progress).text = "$currentRound/$total"
    }

    /**
     * Taps are enabled before setupRound binds the new listeners, and the timer starts last so the
     * time spent building the round is not counted.
     */
    private fun startRound() {
        setLayoutsClickable(true)
        setupRound(randomDirection())
        startTime = System.currentTimeMillis()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NO_HISTORY keeps this screen out of the back stack once the user leaves
         * it.
         */
        fun createIntent(context: Context): Intent = Intent(context, LinesActivity::class.java)
            .apply { flags = Intent.FLAG_ACTIVITY_NO_HISTORY }
    }

    /**
     * The layout must be set before setupControls and applyLineColors, since both look up views by
     * id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_longest_line)
        setupControls()
        applyLineColors()
    }

}
