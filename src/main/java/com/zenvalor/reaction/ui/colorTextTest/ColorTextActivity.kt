/*
 * Runs a color-word reaction test. Each round shows a random color word in a random ink, redrawn
 * on every timer tick, and the user must tap when the word names its own ink. Tapping tvStart
 * calls advanceRound, which shows a dialog and starts the timer once that dialog completes. A tick
 * that shows a match, or the 10 s timeout, sets startTime. A tap records the time since then, or
 * 1000 ms if the pair does not match. After the last round finishTest runs, and openResult
 * averages reactionTimes. The shared state is currentRound, colorType, wordType, startTime and
 * resetPending.
 */
package com.zenvalor.reaction.ui.colorTextTest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import kotlinx.android.synthetic.main.activity_color_text.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ColorTextActivity : BaseTestActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ColorTextActivity::class.java).apply {
                // With NO_HISTORY the test leaves no back-stack entry once the user moves away
                // from it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
        }
    }

    override val viewModel: ColorTextViewModel by viewModel()
    private var timer: CountDownTimer? = null
    private var startTime = 0L
    private var currentRound = 0
    private var totalCount = 0

    /**
     * colorType and wordType are written together by the timer and compared on each tap; equal
     * values mean the shown word names its ink.
     */
    private var colorType: ColorType? = null
    private var wordType: ColorType? = null
    /**
     * Stop the timer before leaving so no tick touches the views of a finishing activity. The
     * score is the average answer time per round in ms, with each wrong answer counted as 1000.
     */
    override fun openResult() {
        cancelTimer()
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.COLOR_MATCHING_TEXT
            )
        )
        finish()
    }

    private val enableClicksRunnable = Runnable {
        enableClicks()
    }
    /**
     * Each ColorItem pairs a ColorType with the color resource used to tint the word.
     */
    private val colors = arrayListOf<ColorItem>(
        ColorItem(
            ColorType.GREEN,
            R.color.colorGreen

        ),
        ColorItem(
            ColorType.YELLOW,
            R.color.colorYellow

        ),
        ColorItem(
            ColorType.GREY,
            R.color.colorGrey
        ),
        ColorItem(
            ColorType.RED,
            R.color.colorRed

        ),
        ColorItem(
            ColorType.BLACK,
            R.color.realBlack

        ),
        ColorItem(
            ColorType.BLUE,
            R.color.colorBlue

        ),
        ColorItem(
            ColorType.ORANGE,
            R.color.colorOrange

        ),
        ColorItem(
            ColorType.PINK,
            R.color.colorPink

        ),
        ColorItem(
            ColorType.BROWN,
            R.color.colorBrown

        )
    )

    /**
     * The timer's onFinish looks up the text whose type matches the chosen color with first, so
     * every ColorType used in colors needs an entry here or that lookup throws
     * NoSuchElementException.
     */
    private val texts = arrayListOf<TextItem>(
        TextItem(
            ColorType.GREEN,
            R.string.green
        ),
        TextItem(
            ColorType.YELLOW,
            R.string.yellow

        ),
        TextItem(
            ColorType.GREY,
            R.string.grey

        ),
        TextItem(
            ColorType.RED,
            R.string.red

        ),
        TextItem(
            ColorType.BLACK,
            R.string.black

        ),
        TextItem(
            ColorType.BLUE,
            R.string.blue

        ),
        TextItem(
            ColorType.ORANGE,
            R.string.orange

        ),
        TextItem(
            ColorType.PINK,
            R.string.pink

        ),
        TextItem(
            ColorType.BROWN,
            R.string.brown

        )
    )
    inner class ColorItem(val type: ColorType, @ColorRes val colorRes: Int)
    inner class TextItem(val type: ColorType, @StringRes val textRes: Int)

    enum class ColorType {
        YELLOW,
        RED,
        GREEN,
        BLUE,
        BROWN,
        BLACK,
        PINK,
        GREY,
        ORANGE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_text)
        setupViews()

        // When themeMode is 1, the word's background is taken from the theme attribute
        // textColorCustom.
        if (themeMode == 1) {
            textTextColor.setBackgroundColor(this.resolveThemeColor(R.attr.textColorCustom))
        }
    }

    /**
     * Stopping the timer here keeps ticks from changing the word while the activity is not
     * visible.
     */
    override fun onStop() {
        super.onStop()
        cancelTimer()
    }


    private fun setupViews() {
        ivBack.setOnSlowClickListener {
            onBackPressed()
        }
        ivReload.setOnSlowClickListener {
            restartTest()
        }
        // The round count comes from the settings through the view model.
        totalCount = viewModel.getRoundCount()
        // The first advanceRound sets currentRound to 1, so this label stays "1/total" after the
        // start.
        count.text = "1" + "/" + totalCount
        vColor.setOnTouchThrottleListener {
            // Only one answer counts per round: once a tap is recorded, reactionTimes.size equals
            // currentRound until advanceRound increments it again.
            if (reactionTimes.size != currentRound) {
                if (colorType == wordType) {
                    viewModel.playRightSound()
                    clearText()
                    cancelTimer()
                    // startTime was set when the matching pair appeared, so this is the reaction
                    // time in ms.
                    reactionTimes.add(System.currentTimeMillis() - startTime)
                    // The last round (e.g. 10 of 10) ends the test instead of starting another.
                    if (currentRound != totalCount) {
                        advanceRound()
                    } else {
                        finishTest()
                    }
                } else {
                    viewModel.playWrongSound()
                    clearText()
                    cancelTimer()
                    // A wrong tap adds a fixed 1000 ms to the times used for the average.
                    reactionTimes.add(1000L)
                    // The next round waits until the snackbar's callback runs; runOnUiThread keeps
                    // the view updates in advanceRound on the main thread.
                    showSnackbar(resources.getString(R.string.penalty) + " +1s") {
                        runOnUiThread {
                            if (currentRound != totalCount) {
                                advanceRound()
                            } else {
                                finishTest()
                            }
                        }
                    }
                }
            }
        }
        // Hides the start button and begins round 1.
        tvStart.setOnSlowClickListener {
            tvStart.visibility = View.GONE
            advanceRound()
        }
    }

    // The first tick of a round never shows a matching word and color
    private var resetPending = true
    /**
     * The order matters: resetPending and the round number are set before the dialog, and the
     * timer starts only when the dialog reports onComplete.
     */
    private fun advanceRound() {
        resetPending = true
        incrementRound()
        showDialog(object : Callback {
            override fun onComplete() {
                startTimer()
            }
        })
    }

    private fun startTimer() {
        cancelTimer()
        textTextColor.visibility = View.VISIBLE
        // The timer runs 10 s and ticks at the interval for the current round, for example every
        // 840 ms in round 3 and every 400 ms from round 9 on.
        timer = object : CountDownTimer(10000L, getTickInterval()) {
            // Runs only if no tick showed a match within 10 s. It forces a match by choosing a
            // color and then the text of the same type, and starts timing from there.
            override fun onFinish() {
                val color = colors.random()
                colorType = color.type

                val text = texts.first { it.type == colorType }
                wordType = text.type
                textTextColor.setText(text.textRes)
                textTextColor.setTextColor(
                    ContextCompat.getColor(
                        this@ColorTextActivity,
                        color.colorRes
                    )
                )
                startTime = System.currentTimeMillis()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Each tick draws the word and the ink independently, so any tick can show a
                // matching pair by chance.
                var text = texts.random()
                var color = colors.random()
                colorType = color.type
                wordType = text.type
                // On the first tick of a round a matching pair is drawn again once; the new pair
                // is not checked again.
                if (resetPending) {
                    if (colorType == wordType) {
                        text = texts.random()
                        color = colors.random()
                        colorType = color.type
                        wordType = text.type
                    }
                    resetPending = false
                }
                textTextColor.setText(text.textRes)
                textTextColor.setTextColor(
                    ContextCompat.getColor(
                        this@ColorTextActivity,
                        color.colorRes
                    )
                )
                // On a match the pair stays on screen, timing starts, and the timer is cancelled,
                // so onFinish does not run for this round.
                if (colorType == wordType) {
                    startTime = System.currentTimeMillis()
                    this.cancel()
                }
            }
        }.start()
    }

    private fun cancelTimer() {
        // Does nothing if no timer has been started yet.
        timer?.cancel()
    }


    private fun enableClicks() {
        vColor.isClickable = true
        startTime = System.currentTimeMillis()
    }

    private fun clearText() {
        // The word is cleared once an answer is recorded, so nothing is shown until the next
        // round's first tick.
        textTextColor.text = ""
    }


    private fun incrementRound() {
        // currentRound is the 1-based number of the round in progress.
        currentRound += 1
        count.text = "$currentRound/$totalCount"
    }

    /**
     * The interval starts at 1000 ms in round 1 and drops by 80 ms per round to 440 ms in round 8.
     * Round 9 and later, and round 0, use 400 ms.
     */
    fun getTickInterval() = when (currentRound) {
        1 -> 1000L
        2 -> 920L
        3 -> 840L
        4 -> 760L
        5 -> 680L
        6 -> 600L
        7 -> 520L
        8 -> 440L
        else -> {
            400L
        }
    }

}
