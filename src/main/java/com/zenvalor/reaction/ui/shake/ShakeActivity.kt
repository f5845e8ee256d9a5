/*
 * Runs a shake test of several timed rounds and reports the average number of shakes per round.
 * The start button hides itself and begins the first round. Each round shows the base class's
 * dialog, and when that completes it shows the panels, posts a 10.1 s timeout, zeroes the count
 * and starts the shake detector. When the timeout fires, finishRound stores the count, stops the
 * detector, and either starts the next round or calls finishTest. shakeCount, currentRound and
 * handler are the state these steps share.
 */
package com.zenvalor.reaction.ui.shake

import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import com.squareup.seismic.ShakeDetector
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShakeActivity : BaseTestActivity(), ShakeDetector.Listener {

    override val viewModel: ShakeViewModel by viewModel()

    private lateinit var sensorMgr: SensorManager
    private lateinit var shakeDetector: ShakeDetector

    /**
     * Reset to zero at the start of each round and stored into reactionTimes when the round ends.
     */
    private var shakeCount = 0L
    /**
     * Starts at 0; incrementRound makes it 1 for the first round, and finishRound compares it with
     * totalRounds.
     */
    private var currentRound = 0
    private var totalRounds = 0

    private var handler: Handler? = null
    /**
     * Kept as one instance so removeCallbacks can cancel the exact runnable that was posted.
     */
    private val timeoutRunnable = Runnable { finishRound() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shake)
        sensorMgr = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shakeDetector = ShakeDetector(this)
        shakeDetector.setSensitivity(15)
        setupViews()
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(R.id.ivBack).setOnSlowClickListener {
            onBackPressed()
        }
        findViewById<AppCompatImageView>(R.id.ivReload).setOnSlowClickListener {
            restartTest()
        }
        totalRounds = viewModel.getRoundCount()
        // Shows "1" before any round starts, while currentRound is still 0.
        findViewById<AppCompatTextView>(R.id.counterTv).text = "1/$totalRounds"
        findViewById<AppCompatTextView>(R.id.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(R.id.tvStart).visibility = View.GONE
            proceedToNextRound()
        }
    }

    private fun proceedToNextRound() {
        // Removes a pending timeout so an earlier post cannot end the new round early.
        handler?.removeCallbacks(timeoutRunnable)
        incrementRound()
        showDialog(object : Callback {
            override fun onComplete() {
                // resetCounters runs after this and starts the sensor, so shakes made while the
                // dialog is open are not counted.
                startShaking()
                resetCounters()
            }
        })
    }

    private fun startSensor() {
        shakeDetector.start(sensorMgr)
    }

    /**
     * Called by the detector for each detected shake, only between start and stop.
     */
    override fun hearShake() {
        shakeCount++
        findViewById<TextView>(R.id.tapTv)?.text = shakeCount.toString()
    }

    private fun resetCounters() {
        findViewById<AppCompatTextView>(R.id.time).text = "10"
        findViewById<AppCompatTextView>(R.id.tapTv).text = "0"
        shakeCount = 0L
        startSensor()
    }

    private fun startShaking() {
        findViewById<LinearLayout>(R.id.infoLl).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.tapLL).visibility = View.VISIBLE
        handler = Handler()
        // Ends the round 10.1 s after it starts; the CountDownTimer below only updates the
        // display.
        handler?.postDelayed(timeoutRunnable, 10100L)

        // Runs one second longer so the display starts at 10 after the first tick
        object : CountDownTimer(11000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks above 10000 ms are skipped, and the rest show whole seconds rounded down,
                // e.g. 7400 ms shows "7".
                if (millisUntilFinished <= 10000) {
                    findViewById<AppCompatTextView>(R.id.time)
                        .text = (millisUntilFinished / 1000).toString()
                }
            }

            override fun onFinish() {
                findViewById<AppCompatTextView>(R.id.time).text = "0"
            }
        }.start()
    }

    private fun stopShaking() {
        findViewById<LinearLayout>(R.id.infoLl)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.tapLL)?.visibility = View.GONE
        shakeDetector.stop()
    }

    private fun incrementRound() {
        currentRound++
        findViewById<AppCompatTextView>(R.id.counterTv).text = "$currentRound/$totalRounds"
    }

    /**
     * Runs on the main thread through the Handler, after the round's 10.1 s.
     */
    private fun finishRound() {
        // Holds shake counts per round, which openResult averages: rounds of 12, 15 and 9 give
        // 12.
        reactionTimes.add(shakeCount)
        findViewById<LinearLayout>(R.id.infoLl)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.tapLL)?.visibility = View.GONE
        stopShaking()
        // The test ends only when the round just played equals totalRounds.
        if (currentRound != totalRounds) {
            proceedToNextRound()
        } else {
            finishTest()
        }
    }

    /**
     * toLong drops the fraction of the average, e.g. counts 12, 15 and 10 average 12.33 and report
     * 12.
     */
    override fun openResult() {
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.SHAKE
            )
        )
        finish()
    }

    override fun onDestroy() {
        // Cancels the timeout and stops the detector so neither fires after the activity is
        // destroyed.
        handler?.removeCallbacks(timeoutRunnable)
        stopShaking()
        super.onDestroy()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NO_HISTORY keeps this activity out of the back stack once the user leaves
         * it.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ShakeActivity::class.java)
                .apply { flags = Intent.FLAG_ACTIVITY_NO_HISTORY }
        }
    }
}
