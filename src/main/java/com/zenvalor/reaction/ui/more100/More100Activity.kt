/*
 * Runs a timed quiz in which each round shows two or four random numbers and the player taps
 * whether their sum is under or over 100. Start calls nextRound, which fills the grid and shows a
 * dialog whose completion calls startRound to start the clock and unlock input. A tap locks input,
 * then onRoundFinished records the elapsed time or onPenalty records 2000 ms, and either one moves
 * to the next round or calls finishTest after the last. openResult passes the average time and the
 * checkbox state to ResultActivity.
 */
package com.zenvalor.reaction.ui.more100

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lorlatia.LorlaTiaAdapter
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.ui.schulte.SchulteViewModel
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.viewModel

class More100Activity : BaseTestActivity() {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, More100Activity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
    }

    override val viewModel: SchulteViewModel by viewModel()

    private val adapter = LorlaTiaAdapter()
    /**
     * Sum of the numbers on screen, rebuilt by generateNumbers; it is always 90 or 110, never 100,
     * so exactly one of the two answer buttons is right.
     */
    private var sumTotal = 0
    /**
     * Set on the first answer tap and cleared only in startRound, so extra taps during the sound,
     * snackbar or dialog are dropped and each round records one time.
     */
    private var inputLocked = false
    private var totalRounds = 1
    /**
     * Starts at 0; incrementRound makes it 1 for the first round, and the round where it equals
     * totalRounds is the last.
     */
    private var currentRound = 0
    private var startTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_more100)
        setupViews()
    }

    private fun setupViews() {
        totalRounds = viewModel.getRoundCount()
        findViewById<AppCompatTextView>(ViewIds.tvRoundDifficulty).text = "1/$totalRounds"
        findViewById<LinearLayout>(ViewIds.llOption).setOnClickListener { findViewById<CheckBox>(ViewIds.cbOption).toggle() }
        // The listener is attached before the saved value is loaded on the next line, so that load
        // can fire it, and it only stores the same value again.
        findViewById<CheckBox>(ViewIds.cbOption).setOnCheckedChangeListener { _, _ -> viewModel.settings.setMore100Complication(findViewById<CheckBox>(ViewIds.cbOption).isChecked) }
        findViewById<CheckBox>(ViewIds.cbOption).isChecked = viewModel.settings.isMore100Complication
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener { restartTest() }
        setupRecyclerView()
        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            nextRound()
            findViewById<LinearLayout>(ViewIds.llIntro).visibility = View.GONE
            findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(ViewIds.tvTapToStart).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.llGame).visibility = View.VISIBLE
        }
        findViewById<AppCompatTextView>(ViewIds.less100).setOnSlowClickListener {
            if (inputLocked) return@setOnSlowClickListener
            inputLocked = true
            if (sumTotal < 100) onRoundFinished() else onPenalty()
            // The numbers stay hidden from here until startRound shows the next set after the
            // dialog.
            findViewById<RecyclerView>(ViewIds.rvNumbers).visibility = View.INVISIBLE
            findViewById<FrameLayout>(ViewIds.fromLayout).visibility = View.INVISIBLE
        }
        findViewById<AppCompatTextView>(ViewIds.more100).setOnSlowClickListener {
            if (inputLocked) return@setOnSlowClickListener
            inputLocked = true
            if (sumTotal > 100) onRoundFinished() else onPenalty()
            findViewById<RecyclerView>(ViewIds.rvNumbers).visibility = View.INVISIBLE
            findViewById<FrameLayout>(ViewIds.fromLayout).visibility = View.INVISIBLE
        }
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.rvNumbers).layoutManager = GridLayoutManager(this@More100Activity, 2)
        findViewById<RecyclerView>(ViewIds.rvNumbers).adapter = adapter
    }

    override fun openResult() {
        // An empty reactionTimes averages to NaN, which toLong turns into 0.
        val intent = ResultActivity.createIntent(
            this,
            reactionTimes.average().toLong(),
            TestType.MORE_100,
            findViewById<CheckBox>(ViewIds.cbOption).isChecked
        )
        startActivity(intent)
        finish()
    }

    private fun nextRound() {
        incrementRound()
        generateNumbers()
        showDialog(object : Callback {
            override fun onComplete() {
                startRound()
            }

        })
    }

    private fun startRound() {
        // The clock starts only after the dialog has completed, so dialog time is not counted.
        startTime = System.currentTimeMillis()
        findViewById<RecyclerView>(ViewIds.rvNumbers).visibility = View.VISIBLE
        findViewById<FrameLayout>(ViewIds.fromLayout).visibility = View.VISIBLE
        inputLocked = false
    }

    private fun incrementRound() {
        currentRound++
        findViewById<AppCompatTextView>(ViewIds.tvRoundDifficulty).text = "$currentRound/$totalRounds"
    }

    private fun generateNumbers() {
        sumTotal = 0
        
        val isOver100 = Random.nextBoolean()
        
        // Generate target number: under 100 (90) or over 100 (110)
        val targetTotal = if (isOver100) 110 else 90
        // The setting is read on every call, so a change applies from the next generated set.
        val list = if (viewModel.settings.isMore100Complication) {
            // Generate 4 numbers that sum to targetTotal
        val num1 = Random.nextInt(1, targetTotal - 3)
            val remaining1 = targetTotal - num1
        val num2 = Random.nextInt(1, remaining1 - 2)
            val remaining2 = remaining1 - num2
            val num3 = Random.nextInt(1, remaining2 - 1)
            val num4 = remaining2 - num3
            arrayListOf(num1, num2, num3, num4)
        } else {
            // Generate 2 numbers that sum to targetTotal
            val num1 = Random.nextInt(1, 89)
            val num2 = targetTotal - num1
            arrayListOf(num1, num2)
        }
        list.forEach { sumTotal += it }
        adapter.replaceItems(list)
    }


    private fun onRoundFinished() {
        viewModel.playRightSound()
        reactionTimes.add(System.currentTimeMillis() - startTime)
        if (currentRound != totalRounds) {
            nextRound()
        } else {
            finishTest()
        }
    }

    private fun onPenalty() {
        viewModel.playWrongSound()
        flashRecyclerBackground(findViewById<RecyclerView>(ViewIds.rvNumbers))
        // A wrong answer counts as 2000 ms toward the average in place of a measured time.
        reactionTimes.add(2000)
        showSnackbar(getString(R.string.penalty) + " +2s") {
            runOnUiThread {
                if (currentRound != totalRounds) {
                    nextRound()
                } else {
                    finishTest()
                }
            }
        }
    }
}
