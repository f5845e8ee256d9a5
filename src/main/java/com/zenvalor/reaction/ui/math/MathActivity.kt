/*
 * Runs a timed question test: each round shows a question from createSymbolQuestion with its
 * answer items in a two-column grid, and only the first tap counts. A right answer adds the time
 * since the items appeared to reactionTimes in milliseconds, and a wrong one adds a fixed 2000 ms
 * penalty instead. progress counts rounds up to total, which comes from MathViewModel.count. Each
 * round is shown only after showDialog calls back, and after the last round the average is sent to
 * the result screen.
 */
package com.zenvalor.reaction.ui.math

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.math.adapter.MathAdapter
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.createSymbolQuestion
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MathActivity : BaseTestActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, MathActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
        }
    }

    /**
     * The current round number; it stays 0 until the first nextRound call raises it to 1.
     */
    private var progress = 0
    private var total = 0
    /**
     * Set when a round's items appear, so the time shown in the dialog before the round is not
     * counted.
     */
    private var startTime = 0L
    /**
     * Set by the first tap of a round and cleared only by showRoundItems; without it, a second tap
     * in the same round would add a second time.
     */
    private var inputLocked = false

    override val viewModel: MathViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<MathViewModel>()
    }

    private val adapter = MathAdapter { pos, item ->
        if (!inputLocked) {
            inputLocked = true
            if (item.isRight) {
                viewModel.playRightSound()
                reactionTimes.add(System.currentTimeMillis() - startTime)
                // progress is raised before a round is shown, so with total 3 the third answer
                // calls finishTest and no fourth round starts.
                if (progress == total) {
                    finishTest()
                } else {
                    nextRound()
                }
            } else {
                viewModel.playWrongSound()
                flashRecyclerBackground(findViewById<RecyclerView>(ViewIds.rvItems))
                // A wrong answer counts as a two-second penalty
                reactionTimes.add(2000L)
                // After a wrong answer, the next round or the end of the test comes only from the
                // snackbar action, run on the UI thread; input stays locked until then.
                showSnackbar("${getString(R.string.penalty)} +2s", action = {
                    runOnUiThread {
                        if (progress != total) {
                            nextRound()
                        } else {
                            finishTest()
                        }
                    }
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_math)

        setupViews()
        setupRecycler()
    }

    private fun setupRecycler() {
        findViewById<RecyclerView>(ViewIds.rvItems).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(ViewIds.rvItems).adapter = adapter
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener {
            onBackPressed()
        }

        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener {
            restartTest()
        }

        // The counter already reads 1/total before the first round, which matches what
        // incrementProgress writes when that round starts.
        total = viewModel.count
        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "1/$total"

        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            nextRound()
        }
    }

    /**
     * Raises the counter first, then waits for the dialog callback before showing the round, so
     * the clock starts only after the dialog.
     */
    private fun nextRound() {

        incrementProgress()

        showDialog(object : Callback {
            override fun onComplete() {
                showRoundItems()
            }
        })
    }

    /**
     * Opens input again, hides the start label, shows the grid and question, and loads new items;
     * the clock is restarted last so this setup is not timed.
     */
    private fun showRoundItems() {
        inputLocked = false
        findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.rvItems).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(ViewIds.tvQuestion).visibility = View.VISIBLE

        val (questionText, items) = createSymbolQuestion()
        findViewById<AppCompatTextView>(ViewIds.tvQuestion).text = questionText
        adapter.replaceItems(items)

        startTime = System.currentTimeMillis()

    }

    private fun incrementProgress() {
        progress++
        findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "$progress/$total"
    }

    override fun openResult() {
        // Penalties are part of the average. For example, 800 + 2000 + 950 gives 1250 ms.
        val result = reactionTimes.average().toLong()
        startActivity(
            ResultActivity.createIntent(
                this,
                result,
                TestType.MATH
            )
        )
        // Closes this test screen once the result screen has been started.
        finish()
    }
}
