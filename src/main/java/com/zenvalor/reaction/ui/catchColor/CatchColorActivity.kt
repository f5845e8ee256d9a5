/*
 * Runs a colour-reaction test on a 3- or 4-column grid: each scored round lights one randomly
 * chosen cell, and the time from lighting it to a tap on that cell is recorded. setupViews wires
 * the controls and restores saved settings. The start dialog's completion triggers the first
 * round, and each correct tap calls onNextRound until the configured count is reached. With the
 * checkbox option on, a round may first show a red phase with one cell lit, during which every tap
 * counts as wrong. The results screen receives the average reaction time.
 */
package com.zenvalor.reaction.ui.catchColor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseTestActivity
import com.zenvalor.reaction.models.ItemModel
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.catchColor.adapter.CatchColorAdapter
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.viewModel

class CatchColorActivity : BaseTestActivity() {

  override val viewModel: CatchColorViewModel by viewModel()

  /**
   * Cells of the grid in use; setItems swaps this reference to gridItems3 or gridItems4, and the
   * round methods change its elements in place. Each id equals its index plus one, which
   * pickNextTarget relies on.
   */
  private var items = mutableListOf(
    ItemModel(1, R.color.colorGreen),
    ItemModel(2, R.color.colorGreen),
    ItemModel(3, R.color.colorGreen),
    ItemModel(4, R.color.colorGreen),
    ItemModel(5, R.color.colorGreen),
    ItemModel(6, R.color.colorGreen),
    ItemModel(7, R.color.colorGreen),
    ItemModel(8, R.color.colorGreen),
    ItemModel(9, R.color.colorGreen)
  )

  /**
   * Shared 9-cell list for the 3-column grid; its elements keep whatever colour and lit state the
   * last round gave them.
   */
  val gridItems3 = mutableListOf(
    ItemModel(1, R.color.colorGreen),
    ItemModel(2, R.color.colorGreen),
    ItemModel(3, R.color.colorGreen),
    ItemModel(4, R.color.colorGreen),
    ItemModel(5, R.color.colorGreen),
    ItemModel(6, R.color.colorGreen),
    ItemModel(7, R.color.colorGreen),
    ItemModel(8, R.color.colorGreen),
    ItemModel(9, R.color.colorGreen)
  )

  /**
   * 16-cell list for the 4-column grid; openResult tells the grids apart by comparing items.size
   * with its size.
   */
  val gridItems4 = mutableListOf(
    ItemModel(1, R.color.colorGreen),
    ItemModel(2, R.color.colorGreen),
    ItemModel(3, R.color.colorGreen),
    ItemModel(4, R.color.colorGreen),
    ItemModel(5, R.color.colorGreen),
    ItemModel(6, R.color.colorGreen),
    ItemModel(7, R.color.colorGreen),
    ItemModel(8, R.color.colorGreen),
    ItemModel(9, R.color.colorGreen),
    ItemModel(10, R.color.colorGreen),
    ItemModel(11, R.color.colorGreen),
    ItemModel(12, R.color.colorGreen),
    ItemModel(13, R.color.colorGreen),
    ItemModel(14, R.color.colorGreen),
    ItemModel(15, R.color.colorGreen),
    ItemModel(16, R.color.colorGreen)
  )

  /**
   * Cell the player must tap; showSequence and resetColors set it, and the click handler and
   * pickNextTarget read it.
   */
  private var currentItem: ItemModel? = null
  private var currentRound = 0

  private var targetIndex: Int = 0

  /**
   * Draws a random index and redraws by recursion while it matches the current target, so with
   * more than one cell the target never repeats immediately. Example: if currentItem has id 4,
   * index 3 is rejected and another draw is made.
   */
  private fun pickNextTarget() {
    targetIndex = Random.nextInt(items.size)
    // Avoid picking the current target again
    if (currentItem != null && currentItem!!.id - 1 == targetIndex) {
      return pickNextTarget()
    }
  }

  private var startTime = 0L

  /**
   * True while the red phase of showSequence is on screen; any tap then goes to the wrong-answer
   * branch.
   */
  private var isShowingSequence = false
  /**
   * Snapshot of the checkbox taken when Start is pressed, so toggling the box mid-test does not
   * change how rounds are chosen.
   */
  private var isCheckboxEnabled = true

  /**
   * Target number of rounds, read from settings in setupViews.
   */
  private var roundCount = 1

  /**
   * A tap counts as correct only outside the red phase and on the current target; the time since
   * startTime is then recorded and the next round begins. Any other tap plays the wrong sound and
   * flashes the grid without ending the round.
   */
  private val adapter = CatchColorAdapter(onItemClick = { _, item ->
    if (!isShowingSequence && item.id == currentItem!!.id) {
      viewModel.playRightSound()
      reactionTimes.add(System.currentTimeMillis() - startTime)
      onNextRound()
    } else {
      viewModel.playWrongSound()
      flashRecyclerBackground(findViewById<RecyclerView>(ViewIds.rvItems))
    }
  })

  /**
   * Only swaps the reference; the adapter sees the new list at the next applyItems call, which
   * happens when a round starts.
   */
  fun setItems(list: MutableList<ItemModel>) {
    items = list
  }

  private fun applyItems(list: MutableList<ItemModel>) {
    adapter.replaceItems(list)
  }

  private fun setupViews() {
    roundCount = viewModel.getRoundCount()
    // The counter shows 1/N before any round while currentRound stays 0, so the first restartRound
    // brings it to 1.
    updateRoundCounter(true)
    findViewById<LinearLayout>(ViewIds.llCheckBox).setOnClickListener {
      findViewById<CheckBox>(ViewIds.checkBox).toggle()
    }

    findViewById<CheckBox>(ViewIds.checkBox).setOnCheckedChangeListener { _, _ ->
      viewModel.setCheckboxChecked(findViewById<CheckBox>(ViewIds.checkBox).isChecked)
    }

    // Restores the saved state; the listener above writes it back only if this actually changes
    // the box.
    findViewById<CheckBox>(ViewIds.checkBox).isChecked = viewModel.isCheckboxChecked()

    findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener {
      onBackPressed()
    }
    findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener {
      restartTest()
    }
    findViewById<RecyclerView>(ViewIds.rvItems).layoutManager = GridLayoutManager(this, 3)
    findViewById<RecyclerView>(ViewIds.rvItems).adapter = adapter

    findViewById<AppCompatTextView>(ViewIds.tvSmallGrid).setOnClickListener {
      viewModel.setLargeGrid(false)
      findViewById<AppCompatTextView>(ViewIds.tvSmallGrid).setTextColor(resolveThemeColor(org.koin.android.R.attr.colorPrimary))
      findViewById<AppCompatTextView>(ViewIds.tvSmallGrid).setBackgroundColor(resolveThemeColor(R.attr.textColorCustom))
      findViewById<AppCompatTextView>(ViewIds.tvLargeGrid).setTextColor(resolveThemeColor(R.attr.textColorCustom))
      findViewById<AppCompatTextView>(ViewIds.tvLargeGrid).background = getDrawable(R.drawable.ic_training_item)
      findViewById<RecyclerView>(ViewIds.rvItems).layoutManager = GridLayoutManager(this, 3)
      setItems(gridItems3)
    }

    findViewById<AppCompatTextView>(ViewIds.tvLargeGrid).setOnClickListener {
      viewModel.setLargeGrid(true)
      findViewById<AppCompatTextView>(ViewIds.tvLargeGrid).setTextColor(resolveThemeColor(org.koin.android.R.attr.colorPrimary))
      findViewById<AppCompatTextView>(ViewIds.tvLargeGrid).setBackgroundColor(resolveThemeColor(R.attr.textColorCustom))
      findViewById<AppCompatTextView>(ViewIds.tvSmallGrid).setTextColor(resolveThemeColor(R.attr.textColorCustom))
      findViewById<AppCompatTextView>(ViewIds.tvSmallGrid).background = getDrawable(R.drawable.ic_training_item)
      findViewById<RecyclerView>(ViewIds.rvItems).layoutManager = GridLayoutManager(this, 4)
      setItems(gridItems4)
    }

    // Replays the tab click for the saved grid size, which sets columns, list and tab styling in
    // one path and rewrites the same setting.
    if (!viewModel.isLargeGrid())
      findViewById<AppCompatTextView>(ViewIds.tvSmallGrid).performClick()
    else findViewById<AppCompatTextView>(ViewIds.tvLargeGrid).performClick()

    findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
      showStartDialog()
      // Freezes the complication option for this run and reveals the grid in place of the hint and
      // Start button.
      isCheckboxEnabled = findViewById<CheckBox>(ViewIds.checkBox).isChecked
      findViewById<LinearLayout>(ViewIds.layout_hint).visibility = View.GONE
      findViewById<AppCompatTextView>(ViewIds.tvStart).visibility = View.INVISIBLE
      findViewById<RecyclerView>(ViewIds.rvItems).visibility = View.VISIBLE
    }
  }

  /**
   * Red phase: every cell turns red and a new target is lit, then startRound runs again after 200
   * to 999 ms (200 plus a random 0 to 799). That later call may show another red phase or call
   * restartRound, whose resetColors avoids the current cell, so the cell lit in red is never the
   * one to tap next.
   */
  private fun showSequence() {
    for (item in items) {
      item.isTurnedOn = false
      item.color = R.color.colorRed
    }
    pickNextTarget()
    currentItem = items[targetIndex]
    items[targetIndex].isTurnedOn = true
    Handler(Looper.getMainLooper()).postDelayed(
      { startRound() },
      200 + Random.nextLong(800L)
    )
  }

  /**
   * The dialog's completion starts the test through onNextRound; with currentRound still 0 this
   * starts a round unless the round count is 0.
   */
  private fun showStartDialog() {
    showDialog(object : Callback {
      override fun onComplete() {
        onNextRound()
      }
    })
  }


  /**
   * currentRound increases only in restartRound. After the Nth target is shown it equals
   * roundCount, so the Nth correct tap ends the test.
   */
  private fun onNextRound() {
    if (currentRound != roundCount) {
      startRound()
    } else finishTest()
  }

  override fun onBackPressed() {
    super.onBackPressed()
  }

  /**
   * Green phase: clears every cell, lights a target different from the previous one and makes it
   * current.
   */
  private fun resetColors() {
    for (item in items) {
      item.isTurnedOn = false
      item.color = R.color.colorGreen
    }
    pickNextTarget()
    currentItem = items[targetIndex]
    items[targetIndex].isTurnedOn = true
  }

  /**
   * Example with roundCount 5: the third call with false shows 3/5.
   */
  private fun updateRoundCounter(isFirstRound: Boolean) {
    if (!isFirstRound) {
      currentRound += 1
      findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "$currentRound/$roundCount"
    } else {
      findViewById<AppCompatTextView>(ViewIds.tvCounter).text = "1/$roundCount"
    }
  }

  /**
   * With the option on, each call has an even chance of a red phase first; otherwise the scored
   * round starts directly. isShowingSequence is cleared before restartRound so taps on the new
   * target count.
   */
  private fun startRound() {
    if (isCheckboxEnabled) {
      // Randomly choose to show sequence or not
      if (Random.nextBoolean()) {
        isShowingSequence = true
        showSequence()
        applyItems(items)
      } else {
        isShowingSequence = false
        restartRound()
      }
    } else {
      isShowingSequence = false
      restartRound()
    }
  }

  private fun restartRound() {
    updateRoundCounter(false)
    resetColors()
    applyItems(items)
    // Timing starts only after the new target has been handed to the adapter.
    startTime = System.currentTimeMillis()
  }

  /**
   * Passes the mean reaction time truncated to whole milliseconds, the complication flag as
   * currently checked, and 1 for the 16-cell grid or 0 otherwise; finish then closes this screen.
   */
  override fun openResult() {
    startActivity(
      ResultActivity.createIntent(
        this,
        reactionTimes.average().toLong(),
        TestType.CATCH_COLOR,
        findViewById<CheckBox>(ViewIds.checkBox).isChecked,
        if (items.size == gridItems4.size) 1 else 0
      )
    )
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_catch_color)
    setupViews()
  }

  companion object {
    fun createIntent(context: Context): Intent {
      val intent = Intent(context, CatchColorActivity::class.java)
      // NO_HISTORY keeps this test out of the back stack once the user leaves it.
      intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
      return intent
    }
  }
}
