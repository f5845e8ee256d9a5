/*
 * Runs a swipe reaction test: it shows a direction word, times how long the user takes to fling
 * that way, and then moves to a result screen with the mean time. Tapping start calls
 * showNextDirection, which advances the counter, picks a direction and shows a dialog whose
 * completion starts the timer. The GestureDetector then routes flings to onSwipe, which records a
 * time or a 1000 ms penalty and either repeats the cycle or finishes after total tasks.
 */
package com.zenvalor.reaction.ui.swipe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import kotlinx.android.synthetic.main.activity_swipe.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SwipeActivity : BaseTestActivity(), View.OnTouchListener {

    companion object {
        /**
         * NO_HISTORY keeps the test out of the back stack once the user leaves it.
         */
        fun createIntent(context: Context) = Intent(context, SwipeActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        }
    }

    override val viewModel: SwipeViewModel by viewModel()

    //Variables
    private var count = 0
    private var total = 0
    private var targetDirection: Direction? = null
    private var startTime = 0L
    /**
     * Starts true so swipes are ignored until startTimer opens the first answer window; onSwipe
     * closes it again, allowing one answer per shown direction.
     */
    private var busy = true
    private var gestureDetector: GestureDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_swipe)
        setupViews()
    }

    private fun onSwipe(direction: Direction) {
        if (!busy) {
            busy = true
            label.visibility = View.INVISIBLE
            // Drops the swipe if reactionTimes already holds an entry for each direction shown so
            // far.
            if (reactionTimes.size == count) return
            if (targetDirection == direction) {
                viewModel.playRightSound()
                reactionTimes.add(System.currentTimeMillis() - startTime)
                // count equals total only after the last task was shown; for example, with total
                // 10, the tenth answer calls finishTest.
                if (count != total) {
                    showNextDirection()
                } else finishTest()
            } else {
                viewModel.playWrongSound()
                // A wrong swipe still adds an entry, so it counts in the average as a full second.
                reactionTimes.add(1000L)
                showSnackbar("${getString(R.string.penalty)} +1s", {
                    runOnUiThread {
                        if (count != total) {
                            showNextDirection()
                        } else finishTest()
                    }
                })
            }
        }
    }

    private fun randomDirection(): Direction {
        // nextInt(4) yields 0 to 3, so the else branch is never taken.
        val i = kotlin.random.Random.nextInt(4)
        Log.d("LALALALA", i.toString())
        return when (i) {
            0 -> Direction.up
            1 -> Direction.down
            2 -> Direction.left
            3 -> Direction.right
            else -> Direction.right
        }
    }

    override fun openResult() {
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.SWIPE
            )
        )
        finish()
    }

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)
        // Returning true keeps the later move and up events coming to this view, which the
        // detector needs to recognise a fling.
        return true
    }

    private fun setupViews() {
        ivBack.setOnSlowClickListener {
            onBackPressed()
        }
        ivReload.setOnSlowClickListener {
            restartTest()
        }
        total = viewModel.getTotal()
        tasksCounter.text = "1/$total"
        gestureDetector =
            GestureDetector(this, object : SwipeListener() {
                override fun onSwipe(direction: Direction): Boolean {
                    this@SwipeActivity.onSwipe(direction)
                    return true
                }
            })
        gestureLayout.setOnTouchListener(this)
        tvStart.setOnSlowClickListener {
            tvStart.visibility = View.GONE
            showNextDirection()
        }
    }

    private fun showNextDirection() {
        updateCounter()
        val prevDirection = targetDirection
        targetDirection = randomDirection()
        // A single reroll makes a repeat less likely without ruling it out: the chance is 1/4 ×
        // 1/4 = 1/16.
        if (prevDirection == targetDirection) {
            targetDirection = randomDirection()
        }
        when (targetDirection!!) {

            Direction.up -> label.text = getString(R.string.up)
            Direction.down -> label.text = getString(R.string.down)
            Direction.left -> label.text = getString(R.string.left)
            Direction.right -> label.text = getString(R.string.right)
        }

        // Timing starts only when the dialog completes, so the dialog's duration is not counted in
        // the reaction time.
        showDialog(object : Callback {
            override fun onComplete() {
                startTimer()
            }
        })
    }

    private fun startTimer() {
        busy = false
        label.visibility = View.VISIBLE
        startTime = System.currentTimeMillis()
    }

    private fun updateCounter() {
        // The first call raises count from 0 to 1, matching the "1/total" shown in setupViews.
        count++
        tasksCounter.text = "$count/$total"
    }

}
