/*
 * Runs a timed color-naming game. The start button opens a dialog, and completing it begins a
 * round: input is unlocked, the counter advances, the nine tiles are shuffled, a random target
 * name is shown and the start time is stamped. A tile tap locks input and records the elapsed
 * milliseconds, or a flat 1500 ms penalty for a wrong tile, into reactionTimes. It then opens the
 * next dialog, or finishes once currentRound equals totalCount. openResult averages those times
 * for the result screen.
 */
package com.zenvalor.reaction.ui.findColor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.AssotItemModel
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.findColor.adapter.ColorAdapter
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Collections
import kotlin.random.Random

/**
 * Each round shows a color name and the player taps the matching tile. Each reaction time or
 * penalty is one round's time; the result is their average.
 */
class FindColorActivity : BaseTestActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FindColorActivity::class.java).apply {
                // NO_HISTORY drops this screen from the back stack as soon as the user navigates
                // away from it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
        }
    }

    override val viewModel by viewModel<FindColorViewModel>()

    lateinit var colorItems: List<AssotItemModel>
    private var currentItem: AssotItemModel? = null

    private var currentRound = 0
    private var totalCount = 0
    private var startTime: Long = 0

    /**
     * Set by the first tap of a round and cleared only in prepareNextRound, so extra taps while
     * the snackbar or dialog is pending add no times.
     */
    private var inputLocked = false

    private val adapter = ColorAdapter { _, itemModel ->
        if (inputLocked) return@ColorAdapter
        inputLocked = true
        // Matching is by id, not position, so the shuffle cannot break it; ids in colorItems must
        // stay unique.
        if (itemModel.id == currentItem!!.id) {
            viewModel.playCorrectSound()
            reactionTimes.add(System.currentTimeMillis() - startTime)
            // currentRound already counts the round just answered, so with totalCount 3 the third
            // answer finishes instead of opening a dialog.
            if (currentRound != totalCount) showContinueDialog()
            else finishTest()
        } else {
            viewModel.playWrongSound()
            flashRecyclerBackground(findViewById<RecyclerView>(ViewIds.rvItems))
            // The penalty replaces the elapsed time and matches the +1.5s in the snackbar text.
            reactionTimes.add(1500)
            showSnackbar(getString(R.string.penalty) + " +1.5s") {
                // The dialog and finishTest touch views, so they run on the UI thread.
                runOnUiThread { if (currentRound != totalCount) showContinueDialog() else finishTest() }
            }
        }
    }

    override fun openResult() {
        // toLong truncates the Double average: times 400, 1500 and 651 give 850.33, passed as 850.
        // An empty list averages to NaN, which toLong turns into 0.
        startActivity(ResultActivity.createIntent(this, reactionTimes.average().toLong(), TestType.FIND_COLOR))
        finish()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_color)
        setupViews()
        colorItems = listOf(
            AssotItemModel(1, R.color.colorYellow, getString(R.string.yellow), true),
            AssotItemModel(2, R.color.colorRed, getString(R.string.red), true),
            AssotItemModel(3, R.color.colorOrange, getString(R.string.orange), true),
            AssotItemModel(4, R.color.colorGreen, getString(R.string.green), true),
            AssotItemModel(5, R.color.colorBlue, getString(R.string.blue), true),
            AssotItemModel(6, R.color.colorPink, getString(R.string.pink), true),
            AssotItemModel(7, R.color.realBlack, getString(R.string.black), true),
            AssotItemModel(8, R.color.colorBrown, getString(R.string.brown), true),
            AssotItemModel(9, R.color.colorGrey, getString(R.string.grey), true)
        )

    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener { restartTest() }
        // Read once, so a changed setting applies only when the activity is created again.
        totalCount = viewModel.getRoundCount()
        // Shows 1/total while currentRound stays 0; the first prepareNextRound raises it to 1,
        // showing the same text.
        updateCounter(true)
        findViewById<RecyclerView>(ViewIds.rvItems).layoutManager = GridLayoutManager(this@FindColorActivity, 3)
        findViewById<RecyclerView>(ViewIds.rvItems).adapter = adapter
        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            findViewById<AppCompatTextView>(ViewIds.tvStart).isVisible = false
            findViewById<AppCompatTextView>(ViewIds.tvDescription).isVisible = false
            showContinueDialog()
        }
    }

    private fun pickNewTarget() {
        findViewById<AppCompatTextView>(ViewIds.tvColorName).isVisible = true
        // Drawn independently each round from all nine, so a target can repeat in consecutive
        // rounds.
        currentItem = colorItems[Random.nextInt(colorItems.size)]
        findViewById<AppCompatTextView>(ViewIds.tvColorName).text = currentItem!!.word
        // Stamped after the board and name are set; the tap handler subtracts it.
        startTime = System.currentTimeMillis()
    }


    private fun showContinueDialog() {
        showDialog(object : Callback {
            override fun onComplete() = prepareNextRound()
        })
    }

    private fun prepareNextRound() {
        inputLocked = false
        updateCounter(false)
        shuffleItems()
        pickNewTarget()
    }

    /**
     * currentRound counts rounds started. With totalCount 3, the third answer leaves it at 3 and
     * ends the game.
     */
    private fun updateCounter(reset: Boolean) {
        if (!reset) {
            currentRound++
            findViewById<AppCompatTextView>(ViewIds.tvCounter).text =
                "$currentRound/$totalCount"
        } else {
            findViewById<AppCompatTextView>(ViewIds.tvCounter).text =
                "1/$totalCount"
        }
    }

    private fun shuffleItems() {
        // Shuffles colorItems in place, then hands that same list to the adapter.
        Collections.shuffle(colorItems)
        submitItems(colorItems)
    }


    private fun submitItems(list: List<AssotItemModel>) {
        adapter.replaceItems(list)
    }



}
