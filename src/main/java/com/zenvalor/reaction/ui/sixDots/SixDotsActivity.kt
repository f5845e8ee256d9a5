/*
 * Runs a reaction test in which six dots each light up after their own random delay and the player
 * taps each lit dot. Pressing start hides the intro and calls startNextRound, which clears the
 * per-dot state, advances the round counter and, once the Callback given to showDialog completes,
 * posts six delayed lighting tasks. Each lightDotN stamps the time and sets its lit flag. Each tap
 * listener turns that stamp into a reaction time and calls onDotTapped. Once all six times are
 * set, onDotTapped records the round average and either starts another round or calls finishTest.
 */
package com.zenvalor.reaction.ui.sixDots

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import ids.ViewIds
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.viewModel

class SixDotsActivity : BaseTestActivity() {

    override val viewModel: SixDotsViewModel by viewModel()
    /**
     * Replaced in setupViews by the view model's round count; the default of 1 only holds until
     * then.
     */
    private var totalRounds: Int = 1
    /**
     * Starts at 0 and is raised by incrementRound at the start of each round, so during the first
     * round it is 1.
     */
    private var currentRound: Int = 0
    /**
     * Milliseconds from a dot lighting to its tap, where 0 means the dot has not been tapped yet
     * this round.
     */
    private var reaction1Time: Long = 0
    private var reaction2Time: Long = 0
    private var reaction3Time: Long = 0
    private var reaction4Time: Long = 0
    private var reaction5Time: Long = 0
    private var reaction6Time: Long = 0

    // Dot states
    private var dot1Time: Long = 0
    private var dot2Time: Long = 0
    private var dot3Time: Long = 0
    private var dot4Time: Long = 0
    private var dot5Time: Long = 0
    private var dot6Time: Long = 0

    /**
     * A tap counts only while its dot's flag is true; the flag is set by lightDotN and cleared by
     * the first counted tap or by startNextRound.
     */
    private var dot1Lit: Boolean = false
    private var dot2Lit: Boolean = false
    private var dot3Lit: Boolean = false
    private var dot4Lit: Boolean = false
    private var dot5Lit: Boolean = false
    private var dot6Lit: Boolean = false

    /**
     * The handlers are kept so cancelDotHandlers can remove posts that have not run yet.
     */
    private var dot1Handler: Handler? = null
    private var dot2Handler: Handler? = null
    private var dot3Handler: Handler? = null
    private var dot4Handler: Handler? = null
    private var dot5Handler: Handler? = null
    private var dot6Handler: Handler? = null

    companion object {
        /**
         * NO_HISTORY keeps this activity out of the back stack once the user leaves it.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SixDotsActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_six_dots)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending lighting tasks are removed so they cannot touch the views of a destroyed
        // activity.
        cancelDotHandlers()
    }

    private fun cancelDotHandlers() {
        dot1Handler?.removeCallbacks(showDot1Task)
        dot2Handler?.removeCallbacks(showDot2Task)
        dot3Handler?.removeCallbacks(showDot3Task)
        dot4Handler?.removeCallbacks(showDot4Task)
        dot5Handler?.removeCallbacks(showDot5Task)
        dot6Handler?.removeCallbacks(showDot6Task)
    }

    /**
     * Each task is one fixed Runnable instance, because removeCallbacks only removes a post made
     * with the same instance.
     */
    private val showDot1Task = Runnable { lightDot1() }
    private val showDot2Task = Runnable { lightDot2() }
    private val showDot3Task = Runnable { lightDot3() }
    private val showDot4Task = Runnable { lightDot4() }
    private val showDot5Task = Runnable { lightDot5() }
    private val showDot6Task = Runnable { lightDot6() }

    /**
     * The timestamp is taken after the image swap, so the measured reaction starts once the dot is
     * drawn as lit.
     */
    private fun lightDot1() {
        findViewById<ImageView>(ViewIds.dot1).setImageResource(R.drawable.ic_red_circle)
        dot1Time = System.currentTimeMillis()
        dot1Lit = true
    }

    private fun lightDot2() {
        findViewById<ImageView>(ViewIds.dot2).setImageResource(R.drawable.ic_red_circle)
        dot2Time = System.currentTimeMillis()
        dot2Lit = true
    }

    private fun lightDot3() {
        findViewById<ImageView>(ViewIds.dot3).setImageResource(R.drawable.ic_red_circle)
        dot3Time = System.currentTimeMillis()
        dot3Lit = true
    }

    private fun lightDot4() {
        findViewById<ImageView>(ViewIds.dot4).setImageResource(R.drawable.ic_red_circle)
        dot4Time = System.currentTimeMillis()
        dot4Lit = true
    }

    private fun lightDot5() {
        findViewById<ImageView>(ViewIds.dot5).setImageResource(R.drawable.ic_red_circle)
        dot5Time = System.currentTimeMillis()
        dot5Lit = true
    }

    private fun lightDot6() {
        findViewById<ImageView>(ViewIds.dot6).setImageResource(R.drawable.ic_red_circle)
        dot6Time = System.currentTimeMillis()
        dot6Lit = true
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener { restartTest() }

        totalRounds = viewModel.getRoundCount()
        // The label reads 1 before any round has begun, even though currentRound is still 0 here.
        findViewById<AppCompatTextView>(ViewIds.tvRound).text  = "1/$totalRounds"

        // Dot 1
        findViewById<ImageView>(ViewIds.dot1).setOnTouchThrottleListener {
            // Taps before the dot lights, or repeat taps after it was counted, are ignored.
            if (!dot1Lit) return@setOnTouchThrottleListener
            // For example, a dot lit at 10000 ms and tapped at 10350 ms gives 350.
            reaction1Time = System.currentTimeMillis() - dot1Time
            // The flag is cleared first so that a second tap cannot overwrite this reaction time.
            dot1Lit = false
            findViewById<ImageView>(ViewIds.dot1).setImageResource(R.drawable.ic_red_circle_center)
            onDotTapped()
        }

        // Dot 2
        findViewById<ImageView>(ViewIds.dot2).setOnTouchThrottleListener {
            if (!dot2Lit) return@setOnTouchThrottleListener
            reaction2Time = System.currentTimeMillis() - dot2Time
            dot2Lit = false
            findViewById<ImageView>(ViewIds.dot2).setImageResource(R.drawable.ic_red_circle_center)
            onDotTapped()
        }

        // Dot 3
        findViewById<ImageView>(ViewIds.dot3).setOnTouchThrottleListener {
            if (!dot3Lit) return@setOnTouchThrottleListener
            reaction3Time = System.currentTimeMillis() - dot3Time
            dot3Lit = false
            findViewById<ImageView>(ViewIds.dot3).setImageResource(R.drawable.ic_red_circle_center)
            onDotTapped()
        }

        // Dot 4
        findViewById<ImageView>(ViewIds.dot4).setOnTouchThrottleListener {
            if (!dot4Lit) return@setOnTouchThrottleListener
            reaction4Time = System.currentTimeMillis() - dot4Time
            dot4Lit = false
            findViewById<ImageView>(ViewIds.dot4).setImageResource(R.drawable.ic_red_circle_center)
            onDotTapped()
        }

        // Dot 5
        findViewById<ImageView>(ViewIds.dot5).setOnTouchThrottleListener {
            if (!dot5Lit) return@setOnTouchThrottleListener
            reaction5Time = System.currentTimeMillis() - dot5Time
            dot5Lit = false
            findViewById<ImageView>(ViewIds.dot5).setImageResource(R.drawable.ic_red_circle_center)
            onDotTapped()
        }

        // Dot 6
        findViewById<ImageView>(ViewIds.dot6).setOnTouchThrottleListener {
            if (!dot6Lit) return@setOnTouchThrottleListener
            reaction6Time = System.currentTimeMillis() - dot6Time
            dot6Lit = false
            findViewById<ImageView>(ViewIds.dot6).setImageResource(R.drawable.ic_red_circle_center)
            onDotTapped()
        }

        // The first round begins only from this button, so the round counter first moves from 0 to
        // 1 here.
        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
            findViewById<AppCompatTextView>(ViewIds.tvDescription).visibility = View.GONE
            startNextRound()
        }
    }

    private fun startNextRound() {
        // Zero is the "not yet tapped" marker that onDotTapped checks, so every reaction time
        // must be reset each round.
        reaction1Time = 0
        dot1Lit = false
        reaction2Time = 0
        dot2Lit = false
        reaction3Time = 0
        dot3Lit = false
        reaction4Time = 0
        dot4Lit = false
        reaction5Time = 0
        dot5Lit = false
        reaction6Time = 0
        dot6Lit = false

        // All dots go back to the unlit image, so lit images from the last round do not carry
        // over.
        findViewById<ImageView>(ViewIds.dot1).setImageResource(R.drawable.ic_aim_dot)
        findViewById<ImageView>(ViewIds.dot2).setImageResource(R.drawable.ic_aim_dot)
        findViewById<ImageView>(ViewIds.dot3).setImageResource(R.drawable.ic_aim_dot)
        findViewById<ImageView>(ViewIds.dot4).setImageResource(R.drawable.ic_aim_dot)
        findViewById<ImageView>(ViewIds.dot5).setImageResource(R.drawable.ic_aim_dot)
        findViewById<ImageView>(ViewIds.dot6).setImageResource(R.drawable.ic_aim_dot)

        findViewById<LinearLayout>(ViewIds.llContainer).visibility = View.VISIBLE
        incrementRound()
        // Any posts still pending from earlier scheduling are removed before new ones are made.
        cancelDotHandlers()

        // Dots are scheduled only after the dialog's callback completes, so the random delays are
        // counted from that point.
        showDialog(object : Callback {
            override fun onComplete() {
                scheduleDotLights()
            }
        })
    }

    // Each dot lights up after its own random delay
    private fun scheduleDotLights() {
        // nextLong(4000) returns 0 to 3999, so each dot lights 300 to 4299 ms after scheduling,
        // independently of the others.
        dot1Handler = Handler().apply { postDelayed(showDot1Task, Random.nextLong(4000) + 300) }
        dot2Handler = Handler().apply { postDelayed(showDot2Task, Random.nextLong(4000) + 300) }
        dot3Handler = Handler().apply { postDelayed(showDot3Task, Random.nextLong(4000) + 300) }
        dot4Handler = Handler().apply { postDelayed(showDot4Task, Random.nextLong(4000) + 300) }
        dot5Handler = Handler().apply { postDelayed(showDot5Task, Random.nextLong(4000) + 300) }
        dot6Handler = Handler().apply { postDelayed(showDot6Task, Random.nextLong(4000) + 300) }
    }

    private fun onDotTapped() {
        // A round ends only when all six dots have a reaction time, whatever order they were
        // tapped in.
        if (reaction1Time == 0L || reaction2Time == 0L || reaction3Time == 0L || reaction4Time == 0L || reaction5Time == 0L || reaction6Time == 0L) return

        // The division is integer division, so times of 300, 310, 320, 330, 340 and 355 (sum 1955)
        // give 325.
        val roundAvg = (reaction1Time + reaction2Time + reaction3Time + reaction4Time + reaction5Time + reaction6Time) / 6
        reactionTimes.add(roundAvg)
        viewModel.playRightSound()

        // With totalRounds 3, the rounds run with currentRound at 1, 2 and 3, and the test
        // finishes after the third.
        if (currentRound != totalRounds) {
            startNextRound()
        } else {
            finishTest()
        }
    }

    private fun incrementRound() {
        currentRound++
        findViewById<AppCompatTextView>(ViewIds.tvRound).text  = "$currentRound/$totalRounds"
    }

    override fun openResult() {
        // Passes the mean of the per-round averages.
        startActivity(ResultActivity.createIntent(this, reactionTimes.average().toLong(), TestType.SIX_DOTS))
        // The activity is closed so that returning from the result screen does not resume this
        // test.
        this.finish()
    }
}
