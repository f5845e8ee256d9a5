/*
 * Runs a reaction test in which a hint figure is shown and a second image cycles through random
 * figures until it lands on the hint, and the user must tap as soon as the two match. Each round,
 * showNextRoundDialog advances the counter and shows a dialog; when the dialog completes,
 * startRound picks the hint and starts a CountDownTimer that swaps figures faster in later rounds.
 * A tap on vColor records either the time since the match or a fixed penalty into reactionTimes,
 * then opens the next round or finishes the test. The timer is shared state: it is cancelled in
 * onStop and restarted in onStart while a round still waits for its match.
 */
package com.zenvalor.reaction.ui.figure

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.DrawableRes
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import kotlin.random.Random
import kotlinx.android.synthetic.main.activity_figure.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class FigureActivity : BaseTestActivity() {

    /**
     * The number of the current round, counting from 1. It is raised before each round starts and
     * compared with totalRounds to decide whether the test ends.
     */
    private var round = 0

    private var totalRounds = 0
    private var timer: CountDownTimer? = null

    override val viewModel: FigureViewModel by viewModel()

    /**
     * Reset at the moment the cycling image shows the hint figure, either on a matching tick or in
     * onFinish. A right tap measures its reaction time from here.
     */
    private var startTime: Long = System.currentTimeMillis()
    /**
     * Points at one of the two pools, chosen when Start is tapped. It is empty until then, so
     * startRound must not run first, because Random.nextInt(0) throws.
     */
    private var mainFigures = arrayListOf<Int>()

    private val shapeFigures = arrayListOf(
        R.drawable.figure_circle,
        R.drawable.figure_hexagon,
        R.drawable.figure_pentagon,
        R.drawable.figure_rectangle,
        R.drawable.figure_square,
        R.drawable.figure_triangle
    )
    /**
     * Holds 6 shapes in 5 colours, 30 entries in all, so a single tick matches the hint with
     * chance 1/30, against 1/6 for the shape-only pool.
     */
    private val colorFigures = arrayListOf(
        R.drawable.figure_circle_green,
        R.drawable.figure_circle_blue,
        R.drawable.figure_circle_pink,
        R.drawable.figure_circle_red,
        R.drawable.figure_circle_yellow,
        R.drawable.figure_hexagon_green,
        R.drawable.figure_hexagon_blue,
        R.drawable.figure_hexagon_pink,
        R.drawable.figure_hexagon_red,
        R.drawable.figure_hexagon_yellow,
        R.drawable.figure_pentagon_green,
        R.drawable.figure_pentagon_blue,
        R.drawable.figure_pentagon_pink,
        R.drawable.figure_pentagon_red,
        R.drawable.figure_pentagon_yellow,
        R.drawable.figure_rectangle_green,
        R.drawable.figure_rectangle_blue,
        R.drawable.figure_rectangle_pink,
        R.drawable.figure_rectangle_red,
        R.drawable.figure_rectangle_yellow,
        R.drawable.figure_square_green,
        R.drawable.figure_square_blue,
        R.drawable.figure_square_pink,
        R.drawable.figure_square_red,
        R.drawable.figure_square_yellow,
        R.drawable.figure_triangle_green,
        R.drawable.figure_triangle_blue,
        R.drawable.figure_triangle_pink,
        R.drawable.figure_triangle_red,
        R.drawable.figure_triangle_yellow
    )

    /**
     * Stays -1 until the first round. Only startRound sets it.
     */
    @DrawableRes
    var hintFigure: Int = -1
        private set

    /**
     * Holds the figure iwFigure shows now, which a tap compares with hintFigure.
     */
    @DrawableRes
    var currentFigure: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_figure)
        initViews()
    }

    override fun onStop() {
        super.onStop()
        stopTimer()
    }

    override fun onStart() {
        super.onStart()
        // Cycling stopped in onStop goes on while a round still waits for its hint figure.
        if (iwHint.drawable != null && currentFigure != hintFigure) {
            stopTimer()
            // CountDownTimer.start begins again from the full MAX_FIGURE_TIME, not from where the
            // timer was cancelled.
            timer?.start()
        }
    }

    /**
     * Averages the per-round entries, penalties included, and passes the colour mode along with
     * the result.
     */
    override fun openResult() {
        stopTimer()
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.FIGURE_CHANGE,
                chbColor.isChecked
            )
        )
        finish()
    }

    private fun clearImages() {
        // A resource id of 0 clears the image. The null drawable it leaves is what onStart checks
        // to tell that no round is pending.
        iwHint.setImageResource(0)
        iwFigure.setImageResource(0)

    }

    private fun updateDescription(isColor: Boolean) {
        if (isColor) tvDescription.text = getString(R.string.figure_change_descr_color)
        else tvDescription.text = getString(R.string.figure_change_descr)
    }

    private fun initViews() = with(this) {
        ivBack.setOnSlowClickListener { this.onBackPressed() }
        ivReload.setOnSlowClickListener { restartTest() }
        totalRounds = viewModel.roundCount
        tvTimer.text = "1/$totalRounds"
        vColor.setOnTouchThrottleListener {
            // Once this round has a recorded entry, the list size equals round, so further taps do
            // nothing until the next round. For example, in round 3 with two entries a tap counts;
            // after it the size is 3 and taps are ignored.
            if (reactionTimes.size == round) return@setOnTouchThrottleListener

            if (hintFigure == currentFigure) {
                viewModel.playRightSound()
                clearImages()
                stopTimer()
                // Elapsed milliseconds since the hint figure appeared.
                reactionTimes.add(System.currentTimeMillis() - startTime)
                if (round != totalRounds) {
                    showNextRoundDialog()
                } else finishTest()
            } else {
                viewModel.playWrongSound()
                clearImages()
                stopTimer()
                // A wrong tap stores the penalty as this round's time, so the averaged result still
                // has one entry per round.
                reactionTimes.add(PENALTY_TIME)
                // PENALTY_TIME / 1000 = 1, so the message reads "+1s". The callback moves to the
                // UI thread before going on.
                showSnackbar("${getString(R.string.penalty)} +${PENALTY_TIME / 1000}s") {
                    runOnUiThread {
                        if (round != totalRounds) {
                            showNextRoundDialog()
                        } else finishTest()
                    }
                }
            }
        }
        tvStart.setOnSlowClickListener {
            tvStart.visibility = View.GONE
            llComplication.visibility = View.GONE
            // The colour setting is fixed for the whole test at this point.
            mainFigures = if (chbColor.isChecked) colorFigures else shapeFigures
            showNextRoundDialog()
        }
        // Tapping the whole row toggles the checkbox, which also fires its change listener.
        llComplication.setOnSlowClickListener { chbColor.toggle() }

        // Set before the listener is attached, so restoring the saved value does not write it
        // back.
        chbColor.isChecked = viewModel.isColorChecked
        updateDescription(chbColor.isChecked)
        chbColor.setOnCheckedChangeListener { buttonView, isChecked ->
            onColorToggled(buttonView, isChecked)
        }
    }

    private fun onColorToggled(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        updateDescription(isChecked)
        viewModel.setColorEnabled(isChecked)
    }

    private fun showNextRoundDialog() {
        // Raised before the dialog, so the counter shows the coming round and getTickInterval uses
        // it.
        incrementRound()
        showDialog(object : Callback {
            override fun onComplete() {
                startRound()
            }
        })
    }

    private fun startRound() = with(this) {
        llFigures.visibility = View.VISIBLE
        llComplication.visibility = View.GONE
        val figure = mainFigures[Random.nextInt(mainFigures.size)]
        hintFigure = figure
        iwHint.setImageResource(figure)

        // Cancels the previous round's timer before it is replaced; otherwise the old timer would
        // keep changing iwFigure.
        stopTimer()
        // Cycles random figures until the hint figure appears or the time runs out
        timer = object : CountDownTimer(MAX_FIGURE_TIME, getTickInterval()) {
            // Each tick draws a fresh random figure, and repeats are allowed. On a match the timer
            // is cancelled, so onFinish does not run.
            override fun onTick(millisUntilFinished: Long) {
                val tmpFigure = mainFigures[Random.nextInt(mainFigures.size)]
                currentFigure = tmpFigure
                iwFigure.setImageResource(tmpFigure)
                if (hintFigure == tmpFigure) {
                    startTime = System.currentTimeMillis()
                    cancel()
                }
            }

            // If there is no match within 10 s, the figure is forced to the hint so the round can
            // still be answered.
            override fun onFinish() {
                currentFigure = hintFigure
                iwFigure.setImageResource(currentFigure)
                startTime = System.currentTimeMillis()
            }
        }
        timer?.start()
    }

    private fun stopTimer() {
        timer?.cancel()
    }

    private fun incrementRound() = with(this) {
        round++
        tvTimer.text = "$round/$totalRounds"
    }

    /**
     * Drops 80 ms per round, from 1000 at round 1 to 440 at round 8, then stays at 400. Over 10 s,
     * round 1 gives about 10 ticks and round 9 about 25.
     */
    fun getTickInterval(): Long =
        when (round) {
            1 -> 1000
            2 -> 920
            3 -> 840
            4 -> 760
            5 -> 680
            6 -> 600
            7 -> 520
            8 -> 440
            else -> 400
        }

    companion object {
        private const val MAX_FIGURE_TIME = 10_000L
        private const val PENALTY_TIME = 1000L
        fun createIntent(context: Context) =
            Intent(context, FigureActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NO_HISTORY }
    }
}
