/*
 * Shows the outcome of a finished test and moves the player along the test progression. A test
 * screen builds the launching intent with createIntent, passing its score, its type and, when it
 * has them, a difficulty flag and a board size. onCreate reads these back in loadResult, shows the
 * score with its unit, and hands it to applyResult. applyResult stores the score, compares it
 * against a per-test threshold, and on a pass marks the test passed and opens the next one through
 * the view model. The two buttons read the same testType, either to restart the test via
 * testIntent or to go back.
 */
package com.zenvalor.reaction.ui.result

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseActivity
import com.zenvalor.reaction.models.StateType
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.catchColor.CatchColorActivity
import com.zenvalor.reaction.ui.changeColorTest.ChangeColorActivity
import com.zenvalor.reaction.ui.colorCirclesCount.ColorFramesCountActivity
import com.zenvalor.reaction.ui.colorTextTest.ColorTextActivity
import com.zenvalor.reaction.ui.dotsCount.DotsCountActivity
import com.zenvalor.reaction.ui.equalNumbers.EqualNumberActivity
import com.zenvalor.reaction.ui.extraCells.ExtraCellsActivity
import com.zenvalor.reaction.ui.eyeMemory.EyeMemoryActivity
import com.zenvalor.reaction.ui.fastAiming.AimingActivity
import com.zenvalor.reaction.ui.fastClick.FastClickActivity
import com.zenvalor.reaction.ui.figure.FigureActivity
import com.zenvalor.reaction.ui.findColor.FindColorActivity
import com.zenvalor.reaction.ui.findNumber.FindNumberActivity
import com.zenvalor.reaction.ui.logicCircles.CirclesActivity
import com.zenvalor.reaction.ui.longestLine.LinesActivity
import com.zenvalor.reaction.ui.lotBalls.LotBallsActivity
import com.zenvalor.reaction.ui.math.MathActivity
import com.zenvalor.reaction.ui.memory.MemoryActivity
import com.zenvalor.reaction.ui.more100.More100Activity
import com.zenvalor.reaction.ui.movingFigure.MovingFigureActivity
import com.zenvalor.reaction.ui.numbersOrder.NumbersOrderActivity
import com.zenvalor.reaction.ui.pVision.PVisionActivity
import com.zenvalor.reaction.ui.sameFigure.SameFiguresActivity
import com.zenvalor.reaction.ui.schulte.SchulteActivity
import com.zenvalor.reaction.ui.semafor.SemaforActivity
import com.zenvalor.reaction.ui.sensation.SensationActivity
import com.zenvalor.reaction.ui.shake.ShakeActivity
import com.zenvalor.reaction.ui.sixDots.SixDotsActivity
import com.zenvalor.reaction.ui.sound.SoundActivity
import com.zenvalor.reaction.ui.spatialImagination.SpatialActivity
import com.zenvalor.reaction.ui.swipe.SwipeActivity
import com.zenvalor.reaction.ui.tap.TapActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The only state held here is testType; the score and the options are read again from the
 * launching intent whenever onCreate runs.
 */
class ResultActivity : BaseActivity() {

    /**
     * Obtained through Koin's viewModel() delegate and overriding BaseActivity's property. Its
     * store, settings, saveTime and updateState are the only view-model members this screen uses.
     */
    override val viewModel: ResultsViewModel by viewModel()

    /**
     * Stays null until loadResult assigns it. The try-again handler therefore uses ?.let, since
     * setupButtons installs the listeners before loadResult runs.
     */
    private var testType: TestType? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must come before every findViewById call below. setupButtons can run
        // before loadResult because the listeners read testType only when clicked.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        setupButtons()
        loadResult()
        setupAds()
    }

    /**
     * If the store flag is set, the banner is hidden and no ad code runs. Otherwise MobileAds is
     * initialized with an empty completion callback and a default AdRequest is loaded into the
     * same view.
     */
    private fun setupAds() {
        if (viewModel.store.isFlagSet()) {
            findViewById<AdView>(R.id.adView).visibility = View.GONE
        } else {
            MobileAds.initialize(this) {}
            val adRequest = AdRequest.Builder().build()
            findViewById<AdView>(R.id.adView).loadAd(adRequest)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun loadResult() {
        // A missing extra gives 0. For TAPPER and SHAKE the value is a count; for every other type
        // it is a time that is shown with the millis unit.
        val result = intent.getLongExtra(EXTRA_TIME_KEY, 0)
        // createIntent always writes this extra. An intent without it makes the cast to the
        // non-null TestType throw, so callers must supply a type.
        testType = intent.getSerializableExtra(EXTRA_TYPE_KEY) as TestType
        // Only the two count-based tests get the average_result title and a count unit. For
        // example, a TAPPER result of 95 shows as "95" followed by the upper-cased taps string.
        // Every other type falls to the else branch and shows a time.
        when (testType) {
            TestType.TAPPER -> {
                findViewById<AppCompatTextView>(R.id.tvAverageTitle).text =
                    getString(R.string.average_result)
                findViewById<AppCompatTextView>(R.id.tvAverage).text =
                    "${result.toString().trim()} ${getString(R.string.taps).uppercase()}"
            }
            TestType.SHAKE -> {
                findViewById<AppCompatTextView>(R.id.tvAverageTitle).text =
                    getString(R.string.average_result)
                findViewById<AppCompatTextView>(R.id.tvAverage).text =
                    "${result.toString().trim()} ${getString(R.string.shakes).uppercase()}"
            }
            else -> {
                findViewById<AppCompatTextView>(R.id.tvAverageTitle).text =
                    getString(R.string.average_time)
                findViewById<AppCompatTextView>(R.id.tvAverage).text = "${
                    result.toString().trim()
                } ${getString(R.string.millis)}"
            }
        }
        // testType was assigned non-null just above. The hasExtra checks turn an absent option
        // into null rather than the getter defaults of false or 0, so applyResult can tell "not
        // supplied" apart from a real false or 0.
        applyResult(
            testType!!,
            result,
            if (intent.hasExtra(EXTRA_COMPLICATION)) intent.getBooleanExtra(
                EXTRA_COMPLICATION,
                false
            ) else null,
            if (intent.hasExtra(EXTRA_SIZE)) intent.getIntExtra(EXTRA_SIZE, 0) else null
        )
    }

    @SuppressLint("SetTextI18n")
    private fun applyResult(testType: TestType, result: Long, isHard: Boolean?, boardSize: Int?) {
        // The score is saved under the enum's name before the pass check, so failed attempts are
        // stored as well as passed ones.
        viewModel.saveTime(testType.name, result)
        // Result needed to pass the level of this test
        val passThreshold = when (testType) {
            TestType.FIND_COLOR -> 730
            TestType.FIND_NUMBER -> 980
            // Yields 510 when isHard is true and 470 when it is false.
            TestType.CATCH_COLOR -> if (boardSize == 0) {
                if (isHard!!) 510 else 470
            } else {
                if (isHard!!) 510 else 470
            }
            TestType.CHANGE_COLOR -> 390
            TestType.COLOR_MATCHING_TEXT -> 780
            TestType.SOUND -> 540
            TestType.SENSATION -> 470
            TestType.FIGURE_CHANGE -> if (isHard!!) 540 else 520
            TestType.MOVING_BALL -> 520
            // Only a boardSize of exactly 0 picks the smaller limits. Any other size, including an
            // absent one (null == 0 is false), picks the larger limits. For example, boardSize 1
            // with isHard false gives 24800, and boardSize 0 with isHard true gives 9800.
            TestType.SCHULTE_TABLE -> if (boardSize == 0) {
                if (isHard!!) 9800 else 8800
            } else {
                if (isHard!!) 25800 else 24800
            }
            TestType.MATH -> 1360
            TestType.EYE_MEMORY -> 1620
            TestType.LOT_BALLS -> 4000
            TestType.CIRCLES -> 11000
            TestType.SWIPE -> 540
            TestType.EXTRA_CELLS -> if (isHard!!) 3100 else 2300
            TestType.AIMING -> 460
            TestType.MEMORY -> 19800
            TestType.PERIPHERAL_VISION -> 480
            TestType.LONGEST_LINE -> 680
            TestType.F1_SEMAFOR -> 290
            TestType.SPATIAL_IMAGINATION -> if (isHard!!) 1230 else 1130
            TestType.SIX_DOTS -> 600
            TestType.TAPPER -> 82
            TestType.EQUAL_NUMBER -> 1200
            TestType.DOTS_COUNT -> if (isHard!!) 1400 else 1200
            TestType.SAME_SHAPES -> 900
            TestType.COLOR_FRAMES_COUNT -> if (isHard!!) 1600 else 1400
            TestType.FAST_CLICK -> 480
            TestType.MORE_100 -> 1050
            TestType.SHAKE -> 32
            TestType.NUMBERS_ORDER -> 3400
        }
        // For tapping, a higher count is better, so the score passes at or above the threshold.
        // For example, 82 taps passes and 81 fails; a failure shows taps_level_failed followed by
        // 82.
        if (testType == TestType.TAPPER) {
            if (result >= passThreshold) {
                viewModel.settings.setLastLevelResult(true)
                findViewById<AppCompatTextView>(R.id.tvResult).text =
                    getString(R.string.level_passed)
                viewModel.updateState(TestType.TAPPER, StateType.PASSED)
                viewModel.updateState(TestType.EQUAL_NUMBER, StateType.OPENED)
            } else {
                viewModel.settings.setLastLevelResult(false)
                findViewById<AppCompatTextView>(R.id.tvResult).text =
                    "${getString(R.string.taps_level_failed)} $passThreshold"

            }
        } else if (testType == TestType.SHAKE) {
            // Shaking uses the same rule as tapping: 32 or more shakes passes and opens
            // NUMBERS_ORDER.
            if (result >= passThreshold) {
                viewModel.settings.setLastLevelResult(true)
                findViewById<AppCompatTextView>(R.id.tvResult).text =
                    getString(R.string.level_passed)
                viewModel.updateState(TestType.SHAKE, StateType.PASSED)
                viewModel.updateState(TestType.NUMBERS_ORDER, StateType.OPENED)
            } else {
                viewModel.settings.setLastLevelResult(false)
                findViewById<AppCompatTextView>(R.id.tvResult).text =
                    "${getString(R.string.shake_level_failed)} $passThreshold"

            }
        } else {
            // For every other test, a lower time is better, and a time equal to the limit still
            // passes. For example, FIND_COLOR passes at 730 and fails at 731.
            if (result <= passThreshold) {
                // Both the pass and the fail branches of all three comparisons record the outcome
                // in settings. The last result therefore always reflects the attempt shown here.
                viewModel.settings.setLastLevelResult(true)
                findViewById<AppCompatTextView>(R.id.tvResult).text =
                    getString(R.string.level_passed)
                // Each pass marks the current test PASSED and one other test OPENED. The resulting
                // order is not the enum order: CHANGE_COLOR, FIND_NUMBER, MOVING_BALL, FIND_COLOR,
                // COLOR_MATCHING_TEXT, CATCH_COLOR, MATH, FIGURE_CHANGE, SOUND, SENSATION,
                // SCHULTE_TABLE, EYE_MEMORY, LOT_BALLS, SWIPE, EXTRA_CELLS, AIMING, MEMORY,
                // PERIPHERAL_VISION, LONGEST_LINE, F1_SEMAFOR, SPATIAL_IMAGINATION, SIX_DOTS,
                // TAPPER, EQUAL_NUMBER, DOTS_COUNT, SAME_SHAPES, COLOR_FRAMES_COUNT, FAST_CLICK,
                // MORE_100, SHAKE, NUMBERS_ORDER.
                when (testType) {
                    TestType.FIND_COLOR -> {
                        viewModel.updateState(TestType.FIND_COLOR, StateType.PASSED)
                        viewModel.updateState(TestType.COLOR_MATCHING_TEXT, StateType.OPENED)
                    }
                    TestType.FIND_NUMBER -> {
                        viewModel.updateState(TestType.FIND_NUMBER, StateType.PASSED)
                        viewModel.updateState(TestType.MOVING_BALL, StateType.OPENED)
                    }
                    TestType.CATCH_COLOR -> {
                        viewModel.updateState(TestType.CATCH_COLOR, StateType.PASSED)
                        viewModel.updateState(TestType.MATH, StateType.OPENED)
                    }
                    TestType.CHANGE_COLOR -> {
                        viewModel.updateState(TestType.CHANGE_COLOR, StateType.PASSED)
                        viewModel.updateState(TestType.FIND_NUMBER, StateType.OPENED)
                    }
                    TestType.COLOR_MATCHING_TEXT -> {
                        viewModel.updateState(TestType.COLOR_MATCHING_TEXT, StateType.PASSED)
                        viewModel.updateState(TestType.CATCH_COLOR, StateType.OPENED)
                    }
                    TestType.SOUND -> {
                        viewModel.updateState(TestType.SOUND, StateType.PASSED)
                        viewModel.updateState(TestType.SENSATION, StateType.OPENED)
                    }
                    TestType.SENSATION -> {
                        viewModel.updateState(TestType.SENSATION, StateType.PASSED)
                        viewModel.updateState(TestType.SCHULTE_TABLE, StateType.OPENED)
                    }
                    TestType.FIGURE_CHANGE -> {
                        viewModel.updateState(TestType.FIGURE_CHANGE, StateType.PASSED)
                        viewModel.updateState(TestType.SOUND, StateType.OPENED)
                    }
                    TestType.MOVING_BALL -> {
                        viewModel.updateState(TestType.MOVING_BALL, StateType.PASSED)
                        viewModel.updateState(TestType.FIND_COLOR, StateType.OPENED)
                    }
                    TestType.SCHULTE_TABLE -> {
                        viewModel.updateState(TestType.SCHULTE_TABLE, StateType.PASSED)
                        viewModel.updateState(TestType.EYE_MEMORY, StateType.OPENED)
                    }
                    TestType.MATH -> {
                        viewModel.updateState(TestType.MATH, StateType.PASSED)
                        viewModel.updateState(TestType.FIGURE_CHANGE, StateType.OPENED)
                    }
                    TestType.EYE_MEMORY -> {
                        viewModel.updateState(TestType.EYE_MEMORY, StateType.PASSED)
                        viewModel.updateState(TestType.LOT_BALLS, StateType.OPENED)
                    }
                    TestType.LOT_BALLS -> {
                        viewModel.updateState(TestType.LOT_BALLS, StateType.PASSED)
                        viewModel.updateState(TestType.SWIPE, StateType.OPENED)
                    }
                    // Passing the circles test changes no state
                    TestType.CIRCLES -> {}
                    TestType.SWIPE -> {
                        viewModel.updateState(TestType.SWIPE, StateType.PASSED)
                        viewModel.updateState(TestType.EXTRA_CELLS, StateType.OPENED)
                    }
                    TestType.EXTRA_CELLS -> {
                        viewModel.updateState(TestType.EXTRA_CELLS, StateType.PASSED)
                        viewModel.updateState(TestType.AIMING, StateType.OPENED)
                    }
                    TestType.AIMING -> {
                        viewModel.updateState(TestType.AIMING, StateType.PASSED)
                        viewModel.updateState(TestType.MEMORY, StateType.OPENED)
                    }
                    TestType.MEMORY -> {
                        viewModel.updateState(TestType.MEMORY, StateType.PASSED)
                        viewModel.updateState(TestType.PERIPHERAL_VISION, StateType.OPENED)
                    }
                    TestType.PERIPHERAL_VISION -> {
                        viewModel.updateState(TestType.PERIPHERAL_VISION, StateType.PASSED)
                        viewModel.updateState(TestType.LONGEST_LINE, StateType.OPENED)
                    }
                    TestType.LONGEST_LINE -> {
                        viewModel.updateState(TestType.LONGEST_LINE, StateType.PASSED)
                        viewModel.updateState(TestType.F1_SEMAFOR, StateType.OPENED)
                    }
                    TestType.F1_SEMAFOR -> {
                        viewModel.updateState(TestType.F1_SEMAFOR, StateType.PASSED)
                        viewModel.updateState(TestType.SPATIAL_IMAGINATION, StateType.OPENED)
                    }
                    TestType.SPATIAL_IMAGINATION -> {
                        viewModel.updateState(TestType.SPATIAL_IMAGINATION, StateType.PASSED)
                        viewModel.updateState(TestType.SIX_DOTS, StateType.OPENED)
                    }
                    TestType.SIX_DOTS -> {
                        viewModel.updateState(TestType.SIX_DOTS, StateType.PASSED)
                        viewModel.updateState(TestType.TAPPER, StateType.OPENED)
                    }
                    TestType.TAPPER -> {
                        viewModel.updateState(TestType.TAPPER, StateType.PASSED)
                        viewModel.updateState(TestType.EQUAL_NUMBER, StateType.OPENED)
                    }
                    TestType.EQUAL_NUMBER -> {
                        viewModel.updateState(TestType.EQUAL_NUMBER, StateType.PASSED)
                        viewModel.updateState(TestType.DOTS_COUNT, StateType.OPENED)
                    }
                    TestType.DOTS_COUNT -> {
                        viewModel.updateState(TestType.DOTS_COUNT, StateType.PASSED)
                        viewModel.updateState(TestType.SAME_SHAPES, StateType.OPENED)
                    }
                    TestType.SAME_SHAPES -> {
                        viewModel.updateState(TestType.SAME_SHAPES, StateType.PASSED)
                        viewModel.updateState(TestType.COLOR_FRAMES_COUNT, StateType.OPENED)
                    }
                    TestType.COLOR_FRAMES_COUNT -> {
                        viewModel.updateState(TestType.COLOR_FRAMES_COUNT, StateType.PASSED)
                        viewModel.updateState(TestType.FAST_CLICK, StateType.OPENED)
                    }
                    TestType.FAST_CLICK -> {
                        viewModel.updateState(TestType.FAST_CLICK, StateType.PASSED)
                        viewModel.updateState(TestType.MORE_100, StateType.OPENED)
                    }
                    TestType.MORE_100 -> {
                        viewModel.updateState(TestType.MORE_100, StateType.PASSED)
                        viewModel.updateState(TestType.SHAKE, StateType.OPENED)
                    }
                    TestType.SHAKE -> {
                        viewModel.updateState(TestType.SHAKE, StateType.PASSED)
                        viewModel.updateState(TestType.NUMBERS_ORDER, StateType.OPENED)
                    }
                    // This is the end of the chain, so passing it opens no further test.
                    TestType.NUMBERS_ORDER -> {
                        viewModel.updateState(TestType.NUMBERS_ORDER, StateType.PASSED)
                    }
                }
            } else {
                // The failure text appends the threshold and the ms string, so the player sees the
                // time they had to beat, for example the level_failed text followed by 730 and ms
                // for FIND_COLOR.
                viewModel.settings.setLastLevelResult(false)
                findViewById<AppCompatTextView>(R.id.tvResult).text =
                    "${getString(R.string.level_failed)} $passThreshold ${getString(R.string.ms)}"

            }
        }
    }

    private fun setupButtons() {
        // This starts a fresh instance of the same test, then finishes this screen so that going
        // back from the new test does not return here. If testType were still null, the click
        // would only close the screen.
        findViewById<AppCompatTextView>(R.id.tvTryAgain).setOnSlowClickListener {
            testType?.let { startActivity(testIntent(this, it)) }
            finish()
        }
        // Leaves through the normal back handling, returning to whatever screen lies below this
        // one in the back stack.
        findViewById<AppCompatTextView>(R.id.tvNext).setOnSlowClickListener {
            onBackPressed()
        }
    }

    companion object {

        /**
         * The intent that starts the given test; the menu and "try again" open tests through it.
         */
        fun testIntent(context: Context, type: TestType): Intent = when (type) {
            // Like the threshold table, this when expression must name every TestType. A new type
            // therefore needs an entry here, a threshold, and a place in the unlock chain.
            TestType.FIND_COLOR -> FindColorActivity.createIntent(context)
            TestType.FIND_NUMBER -> FindNumberActivity.createIntent(context)
            TestType.CATCH_COLOR -> CatchColorActivity.createIntent(context)
            TestType.CHANGE_COLOR -> ChangeColorActivity.createIntent(context)
            TestType.COLOR_MATCHING_TEXT -> ColorTextActivity.createIntent(context)
            TestType.SOUND -> SoundActivity.createIntent(context)
            TestType.SENSATION -> SensationActivity.createIntent(context)
            TestType.FIGURE_CHANGE -> FigureActivity.createIntent(context)
            TestType.MOVING_BALL -> MovingFigureActivity.createIntent(context)
            TestType.SCHULTE_TABLE -> SchulteActivity.createIntent(context)
            TestType.MATH -> MathActivity.createIntent(context)
            TestType.EYE_MEMORY -> EyeMemoryActivity.createIntent(context)
            TestType.LOT_BALLS -> LotBallsActivity.createIntent(context)
            TestType.CIRCLES -> CirclesActivity.createIntent(context)
            TestType.SWIPE -> SwipeActivity.createIntent(context)
            TestType.EXTRA_CELLS -> ExtraCellsActivity.createIntent(context)
            TestType.AIMING -> AimingActivity.createIntent(context)
            TestType.MEMORY -> MemoryActivity.createIntent(context)
            TestType.PERIPHERAL_VISION -> PVisionActivity.createIntent(context)
            TestType.LONGEST_LINE -> LinesActivity.createIntent(context)
            TestType.F1_SEMAFOR -> SemaforActivity.createIntent(context)
            TestType.SPATIAL_IMAGINATION -> SpatialActivity.createIntent(context)
            TestType.SIX_DOTS -> SixDotsActivity.createIntent(context)
            TestType.TAPPER -> TapActivity.createIntent(context)
            TestType.EQUAL_NUMBER -> EqualNumberActivity.createIntent(context)
            TestType.DOTS_COUNT -> DotsCountActivity.createIntent(context)
            TestType.SAME_SHAPES -> SameFiguresActivity.createIntent(context)
            TestType.COLOR_FRAMES_COUNT -> ColorFramesCountActivity.createIntent(context)
            TestType.FAST_CLICK -> FastClickActivity.createIntent(context)
            TestType.MORE_100 -> More100Activity.createIntent(context)
            TestType.SHAKE -> ShakeActivity.createIntent(context)
            TestType.NUMBERS_ORDER -> NumbersOrderActivity.createIntent(context)
        }

        /**
         * time becomes the displayed and stored result. isHard and boardSize are written only when
         * non-null, which is what the hasExtra checks in loadResult depend on. For example,
         * createIntent(context, 640, TestType.FIND_COLOR) writes only the time and the type.
         */
        fun createIntent(
            context: Context,
            time: Long,
            testType: TestType,
            isHard: Boolean? = null,
            boardSize: Int? = null
        ): Intent {
            val intent = Intent(context, ResultActivity::class.java)
            intent.putExtra(EXTRA_TIME_KEY, time)
            // Goes through the Serializable overload, since Kotlin enums are Serializable. It is
            // read back with getSerializableExtra in loadResult.
            intent.putExtra(EXTRA_TYPE_KEY, testType)
            isHard?.let { intent.putExtra(EXTRA_COMPLICATION, isHard) }
            boardSize?.let { intent.putExtra(EXTRA_SIZE, boardSize) }
            return intent
        }
    }
}

/**
 * These keys are private to this file and are shared only by createIntent, which writes the
 * extras, and loadResult, which reads them. The two sides therefore always use the same strings.
 */
private const val EXTRA_TIME_KEY = "extra_time_key"
private const val EXTRA_TYPE_KEY = "extra_type_key"
private const val EXTRA_COMPLICATION = "extra_complication"
private const val EXTRA_SIZE = "extra_size"
