/*
 * Runs a timed pairs-matching test on a four-column grid of sixteen shuffled cards, repeated for
 * the round count the view model gives. The Start label, the round dialog and advanceRound hand
 * control to one another, and each round reshuffles the same card objects, shows the grid and
 * starts a clock. The adapter callback flips cards two at a time through firstFlippedIndex and
 * secondFlippedIndex, and once all sixteen count as matched it records the round time. After the
 * last round finishTest is called, and openResult sends the average time to the result screen.
 */
package com.zenvalor.reaction.ui.memory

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
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.dialogs.Callback
import com.zenvalor.reaction.ui.memory.adapter.MemoryAdapter
import com.zenvalor.reaction.ui.result.ResultActivity
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MemoryActivity : BaseTestActivity() {

    /**
     * -1 means no card is waiting for a partner; otherwise it holds the deck position of the first
     * card turned up in the current pair.
     */
    var firstFlippedIndex = -1
    var secondFlippedIndex = -1

    private var totalRounds = 0
    private var currentRound = 0
    /**
     * Set in startGame when the grid appears, so a round's time also covers the wait before Start
     * is tapped.
     */
    private var startTime = 0L

    private val cards = mutableListOf<MemoryCard>()

    override val viewModel by lazy { getViewModel<MemoryViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memory)
        setupViews()
        buildDeck()
    }

    override fun openResult() {
        // Each completed round adds one entry to reactionTimes, so this is the mean round time in
        // milliseconds; rounds of 20000, 25000 and 30000 ms give 25000.
        startActivity(
            ResultActivity.createIntent(
                this,
                reactionTimes.average().toLong(),
                testType = TestType.MEMORY
            )
        )
        finish()
    }

    private val adapter by lazy {
        // deck is the adapter's card list and position the tapped row; the middle argument is
        // ignored.
        MemoryAdapter { deck, _, position ->
            val foundCount = deck.filter { it.matched }.count()
            // every card on the board is matched
            if (foundCount == 16) {
                // Milliseconds since startGame for this round.
                reactionTimes.add(System.currentTimeMillis() - startTime)
                // When rounds remain, the dialog comes first and its callback advances; otherwise
                // advanceRound goes straight to finishTest.
                if (currentRound != totalRounds) {
                    showRoundDialog()
                } else {
                    advanceRound()
                }
            } else {
                // Taps on a face-up card are ignored, so tapping the open first card again cannot
                // pair it with itself.
                if (deck[position].faceUp.not()) {
                    if (firstFlippedIndex == -1) {
                        firstFlippedIndex = position
                        deck[firstFlippedIndex].faceUp = true
                    } else {
                        secondFlippedIndex = position
                        // Example: positions 3 and 9 showing ic_memory_2 and ic_memory_5 differ,
                        // so both go face down and only those two rows are redrawn; equal images
                        // stay face up.
                        if (deck[firstFlippedIndex].imageRes != deck[secondFlippedIndex].imageRes) {
                            deck[firstFlippedIndex].matched = false
                            deck[secondFlippedIndex].matched = false
                            deck[firstFlippedIndex].faceUp = false
                            deck[secondFlippedIndex].faceUp = false
                            notifyItemsChanged(firstFlippedIndex, secondFlippedIndex)
                        } else {
                            deck[firstFlippedIndex].faceUp = true
                            deck[secondFlippedIndex].faceUp = true
                        }
                        // Both indices are cleared after every second tap, match or not, so the
                        // next tap starts a new pair.
                        firstFlippedIndex = -1
                        secondFlippedIndex = -1
                    }
                }

            }
        }
    }

    private fun setupViews() {
        findViewById<AppCompatImageView>(ViewIds.ivBack).setOnSlowClickListener { onBackPressed() }
        findViewById<AppCompatImageView>(ViewIds.ivReload).setOnSlowClickListener { restartTest() }
        // Read before the counter is drawn, because updateRoundCounter prints it.
        totalRounds = viewModel.getRoundCount()
        updateRoundCounter(true)

        // Four columns lay the 16 cards out as a 4 by 4 grid.
        findViewById<RecyclerView>(ViewIds.rvCards).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(ViewIds.rvCards).adapter = adapter

        findViewById<AppCompatTextView>(ViewIds.tvStart).setOnSlowClickListener {
            // While the grid is hidden, the tap opens the round dialog, whose callback runs
            // advanceRound and shows the grid; once it is visible, the tap turns every card down,
            // locks it and enables taps.
            if (findViewById<RecyclerView>(ViewIds.rvCards).isVisible) {
                findViewById<AppCompatTextView>(ViewIds.tvStart).isVisible = false
                for (card in cards) {
                    card.locked = true
                    card.faceUp = false
                }
                adapter.enableClicks()
                // The same cards list is resubmitted after its flags change.
                adapter.replaceItems(cards)
            } else {
                showRoundDialog()
                findViewById<AppCompatTextView>(ViewIds.tvStatus).isVisible = false
            }
        }
    }

    private fun buildDeck() {
        // Eight images with two cards each give the 16 cards that the win check counts.
        cards.clear()
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_1 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_1 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_2 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_2 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_3 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_3 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_4 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_4 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_5 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_5 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_6 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_6 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_7 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_7 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_8 })
        cards.add(MemoryCard().also { it.imageRes = R.drawable.ic_memory_8 })
        // Shuffles in place; resetBoard later reshuffles this same list.
        cards.shuffle()
        submitCards(cards)
    }

    /**
     * Called only for a mismatched pair; a matched pair is not redrawn from here.
     */
    private fun notifyItemsChanged(firstFlippedIndex: Int, secondFlippedIndex: Int) {
        adapter.notifyItemChanged(firstFlippedIndex)
        adapter.notifyItemChanged(secondFlippedIndex)
    }

    private fun submitCards(newCards: MutableList<MemoryCard>) {
        adapter.replaceItems(newCards)
    }

    private fun startGame() {
        // The clock starts while clicks are still off; they stay off until Start is tapped.
        startTime = System.currentTimeMillis()
        adapter.disableClicks()
        findViewById<RecyclerView>(ViewIds.rvCards).isVisible = true
        findViewById<AppCompatTextView>(ViewIds.tvStart).isVisible = true
    }

    /**
     * Reshuffles the same card objects; faceUp is not cleared here, because the Start handler
     * turns every card down. The last round ended on a pair's second card, so its first index is
     * dropped.
     */
    private fun resetBoard() {
        firstFlippedIndex = -1
        cards.shuffle()
        cards.forEach {
            it.locked = false
            it.matched = false
        }
        submitCards(cards)
    }

    private fun showRoundDialog() {
        showDialog(object : Callback {
            override fun onComplete() {
                advanceRound()
            }
        })
    }

    /**
     * With totalRounds 3, the first Start raises currentRound to 1. After round 3 finishes,
     * currentRound equals totalRounds and the game completes.
     */
    private fun advanceRound() {
        if (currentRound != totalRounds) {
            updateRoundCounter(false)
            resetBoard()
            startGame()
        } else {
            finishTest()
        }
    }

    private fun updateRoundCounter(isReset: Boolean) {
        if (!isReset) {
            // Called with false once per round from advanceRound, so the first round moves
            // currentRound from 0 to 1.
            currentRound++
            findViewById<AppCompatTextView>(ViewIds.tvMoves).text = "$currentRound/$totalRounds"
        } else {
            // Shows the first round without changing currentRound.
            findViewById<AppCompatTextView>(ViewIds.tvMoves).text = "1/$totalRounds"
        }
    }

    companion object {
        fun createIntent(context: Context) =
            Intent(context, MemoryActivity::class.java).apply {
                // NO_HISTORY keeps this activity out of the back stack once the user leaves it.
                flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            }
    }
}
