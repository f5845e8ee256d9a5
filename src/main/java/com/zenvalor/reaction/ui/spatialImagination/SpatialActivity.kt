/*
 * Runs a spatial comparison test: each round fills two 6×6 grids with random tile values and turns
 * the right grid by a quarter, half or three-quarter turn. The tiles are either one shared list or
 * two drawn separately, and the user answers equal or not equal. Start calls advanceRound, which
 * hides the game, counts the round and shows the inherited dialog, whose completion calls
 * beginRound to draw the grids, reveal them and reset startTime. A right answer records the
 * elapsed time and a wrong one records a 2000 ms penalty behind a snackbar. openResult passes the
 * truncated average and the complication setting to ResultActivity.
 */
package com.zenvalor.reaction.ui.spatialImagination

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import androidx.recyclerview.widget.GridLayoutManager
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import kotlinx.android.synthetic.main.activity_spatial.*
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.spatial.SpatialAdapter

class SpatialActivity : BaseTestActivity() {

    override val viewModel: SpatialViewModel by viewModel()

    private var currentRound = 0
    private var startTime: Long = 0
    /**
     * Starts at 1 only until setupViews reads the count from the view model.
     */
    private var totalRounds = 1
    /**
     * Written by beginRound and read by both answer buttons to decide which answer is right.
     */
    private var gridsEqual = false
    private var leftAdapter = SpatialAdapter()
    private var rightAdapter = SpatialAdapter()

    /**
     * nextInt(3) yields 0, 1 or 2, so the right grid is always turned by 90, 180 or 270 degrees
     * and is never left upright. The rotation is set as an absolute value each round, so it does
     * not add up over rounds.
     */
    private fun rotateGrid() {
        val rotation = Random.nextInt(3)
        val angle = when (rotation) {
            0 -> 90f
            1 -> 180f
            else -> 270f
        }
        list2.rotation = angle
    }

    private fun setupGrids() {
        // Six columns with 36 tiles per list give a 6×6 grid.
        list1.layoutManager = GridLayoutManager(this, 6)
        list2.layoutManager = GridLayoutManager(this, 6)
        list1.adapter = leftAdapter
        list2.adapter = rightAdapter
    }

    private fun setupViews() {
        ivBack.setOnSlowClickListener {
            onBackPressed()
        }
        ivReload.setOnSlowClickListener {
            restartTest()
        }
        totalRounds = viewModel.getTotalRounds()
        tvTotal.text = "1/${totalRounds}"

        tvStart.setOnSlowClickListener {
            tvStart.visibility = View.GONE
            vColor.visibility = View.GONE
            // Hides the complication row when the test begins, so the row's click toggle is gone
            // for the rest of the test.
            llComplication.visibility = View.GONE
            advanceRound()
        }

        cbMode.setOnCheckedChangeListener { buttonView, isChecked ->
            setComplication(buttonView, isChecked)
        }

        // The listener is attached first, so restoring a saved true value fires it and writes the
        // same value back to settings.
        cbMode.isChecked = viewModel.settings.isSpatialComplication

        llComplication.setOnSlowClickListener {
            cbMode.toggle()
        }

        flNoEqual.setOnSlowClickListener {
            // grid stays hidden after either answer until beginRound shows it again.
            grid.visibility = View.INVISIBLE
            // This button is right only when the grids differ. For example, equal grids cost 2000
            // ms, and the next round waits for the snackbar's callback.
            if (gridsEqual) {
                viewModel.playWrongSound()
                reactionTimes.add(2000L)
                showSnackbar("${getString(R.string.wrong)} +2s") {
                    runOnUiThread {
                        if (currentRound != totalRounds) advanceRound() else finishTest()
                    }
                }
            } else {
                reactionTimes.add(System.currentTimeMillis() - startTime)
                viewModel.playRightSound()
                // Unlike the penalty path, a right answer moves on at once with no snackbar.
                if (currentRound == totalRounds) finishTest() else advanceRound()
            }
        }

        flEqual.setOnSlowClickListener {
            grid.visibility = View.INVISIBLE
            if (gridsEqual) {
                reactionTimes.add(System.currentTimeMillis() - startTime)
                viewModel.playRightSound()
                if (currentRound == totalRounds) finishTest() else advanceRound()
            } else {
                viewModel.playWrongSound()
                reactionTimes.add(2000L)
                showSnackbar("${getString(R.string.wrong)} +2s") {
                    runOnUiThread {
                        if (currentRound != totalRounds) advanceRound() else finishTest()
                    }
                }
            }
        }
    }

    private fun setComplication(buttonView: CompoundButton?, isChecked: Boolean) {
        viewModel.settings.setSpatialComplication(isChecked)
    }

    private fun advanceRound() {
        // gameLayout stays invisible during the dialog and until beginRound has filled both
        // adapters, so the next pattern cannot be seen early.
        gameLayout.visibility = View.INVISIBLE
        incrementRound()
        showDialog(object : Callback {
            override fun onComplete() {
                beginRound()
            }
        })
    }

    private fun beginRound() {
        // nextInt(5) gives 0 to 4, so on average two rounds in five show equal grids.
        val scenario = Random.nextInt(5)
        // 3 or 4: both grids show the same pattern
        if (scenario != 0 && scenario != 1 && scenario != 2) {
            val l2 = mutableListOf<Tile>()
            for (i in 0..35) {
                val currentTile = Tile().apply {
                    // The setting is read for each tile. With complication off, values are 0 to 2;
                    // with it on, they are 0 to 1.
                    value = Random.nextInt(if (!viewModel.settings.isSpatialComplication) 3 else 2)
                }
                l2.add(currentTile)
            }
            // Both adapters get the same list and Tile objects, so the only visual difference
            // comes from rotateGrid.
            leftAdapter.replaceItems(l2)
            rightAdapter.replaceItems(l2)
            gridsEqual = true
            rotateGrid()
        } else {
            // The two lists are drawn independently, 36 tiles each.
            val l1 = mutableListOf<Tile>()
            val l2 = mutableListOf<Tile>()
            for (i in 0..35) {
                val currentTile = Tile().apply {
                    value = Random.nextInt(if (!viewModel.settings.isSpatialComplication) 3 else 2)
                }
                l1.add(currentTile)
            }
            for (i in 0..35) {
                val currentTile = Tile().apply {
                    value = Random.nextInt(if (!viewModel.settings.isSpatialComplication) 3 else 2)
                }
                l2.add(currentTile)
            }
            leftAdapter.replaceItems(l1)
            rightAdapter.replaceItems(l2)
            gridsEqual = false
            rotateGrid()
        }
        gameLayout.visibility = View.VISIBLE
        grid.visibility = View.VISIBLE
        // Timing starts only after both grids are visible.
        startTime = System.currentTimeMillis()
    }

    private fun incrementRound() {
        currentRound ++
        tvTotal.text = "${currentRound}/${totalRounds}"
    }

    /**
     * Penalties count in the average, which is truncated: [800, 2000, 1100] gives 1300.
     */
    override fun openResult() {
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                TestType.SPATIAL_IMAGINATION,
                viewModel.settings.isSpatialComplication
            )
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_spatial)
        setupViews()
        setupGrids()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, SpatialActivity::class.java)
            // NO_HISTORY keeps the activity out of the back stack once the user leaves it.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            return intent
        }
    }
}
