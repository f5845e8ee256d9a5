/*
 * Runs a timed aiming test over several rounds on a 4-column grid of 24 cells, some of them
 * targets. Each round regenerates the cells and shows a dialog; the dialog's completion advances
 * the step counter and reveals the hold button. Tapping hold shows the grid and starts the clock.
 * The adapter callback records a reaction time once enough cells are clicked, then starts the next
 * round or ends the test.
 */
package com.zenvalor.reaction.ui.fastAiming

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.fastAiming.adapter.AimAdapter
import com.zenvalor.reaction.ui.fastAiming.adapter.AimModel
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import kotlin.random.Random
import kotlinx.android.synthetic.main.activity_aiming.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class AimingActivity : BaseTestActivity() {
    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, AimingActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NO_HISTORY }
    }

    override val viewModel: AimingViewModel by viewModel()
    private var currentStep = 0
    private var startTime = 0L
    /**
     * Replaced in onCreate by the stored aims count; the minus and plus buttons move it by one
     * only while the stored count is above 1 or below 10.
     */
    private var targetCount = 2
    private var totalSteps = 0
    private var cells: MutableList<AimModel> = mutableListOf()
    private val adapter: AimAdapter = AimAdapter { items, _ ->
        val checkedItems = items.filter { it.clicked }
        // Counts every clicked cell, so with 3 targets the third click records the time elapsed
        // since the hold tap.
        if (checkedItems.size == targetCount) {
            reactionTimes.add(System.currentTimeMillis() - startTime)
            when (currentStep) {
                // currentStep only advances after a dialog completes, so with 3 rounds the third
                // round's completion sees 3 and ends the test instead of starting another round.
                totalSteps -> onStepCompleted()
                else -> startRound()
            }
        }
    }

    // Builds a 24-cell grid with targetCount distinct random target cells
    private fun generateCells() {
        val targetCells = mutableSetOf<Int>()
        // The set absorbs duplicate draws, so the loop runs until targetCount distinct indices in
        // 0..23 exist; for example, 2 targets might give {5, 17}.
        while (targetCells.size < targetCount) {
            targetCells.add(Random.nextInt(24))
        }
        cells = mutableListOf<AimModel>().apply {
            for (i in 0 until 24) {
                add(AimModel().apply { visible = targetCells.contains(i) })
            }
        }
    }

    private fun setupViews() {
        ivBack.setOnSlowClickListener { onBackPressed() }
        ivReload.setOnSlowClickListener { restartTest() }
        // Must be read before updateCounter so that the first label reads 1/totalSteps.
        totalSteps = viewModel.getRoundCount()
        updateCounter(true)
        recycler.layoutManager = GridLayoutManager(this, 4)
        recycler.adapter = adapter
        counter.text = targetCount.toString()
        tvStart.setOnSlowClickListener {
            tvStart.isGone = true
            reactionText.isGone = true
            counterGroup.isGone = true
            startRound()
        }
        tvHold.setOnSlowClickListener {
            tvHold.isInvisible = true
            // The cells from the latest generateCells appear only now, and the clock starts just
            // as the grid becomes visible.
            adapter.replaceItems(cells)
            recycler.isVisible = true
            startTime = System.currentTimeMillis()
        }
        tvMinus.setOnSlowClickListener {
            if (viewModel.settings.aimsCount > 1) {
                targetCount -= 1
                viewModel.settings.setAimsCount(targetCount)
                counter.text = targetCount.toString()
            }
        }
        tvPlus.setOnSlowClickListener {
            if (viewModel.settings.aimsCount < 10) {
                targetCount += 1
                viewModel.settings.setAimsCount(targetCount)
                counter.text = targetCount.toString()
            }
        }
    }

    private fun startRound() {
        generateCells()
        showDialog(object : Callback {
            override fun onComplete() {
                onStepCompleted()
            }
        })
    }

    private fun onStepCompleted() {
        when (currentStep) {
            totalSteps -> finishTest()
            else -> {
                updateCounter()
                tvHold.isVisible = true
            }
        }
    }

    // The initial call shows the first step before any step has been counted
    private fun updateCounter(isFirst: Boolean = false) {
        if (!isFirst) {
            currentStep++
            counterInfo.text = "$currentStep/$totalSteps"
        } else {
            counterInfo.text = "1/$totalSteps"
        }
    }

    override fun openResult() {
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.AIMING
            )
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetCount = viewModel.settings.aimsCount
        setContentView(R.layout.activity_aiming)
        setupViews()
    }
}
