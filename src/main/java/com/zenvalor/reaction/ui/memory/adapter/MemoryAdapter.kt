/*
 * Shows memory cards from item_memory and passes taps to the caller's callback only while clicks
 * are enabled; the holder still hides a tapped card's cover when clicks are disabled.
 */
package com.zenvalor.reaction.ui.memory.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.ui.memory.MemoryCard

class MemoryAdapter(private var code: (cards: List<MemoryCard>, card: MemoryCard, position: Int) -> Unit) :
    BaseListAdapter<MemoryCard>() {

    /**
     * Starts false, so every tap is ignored until enableClicks is called.
     */
    private var clickEnabled = false

    fun disableClicks() {
        this.clickEnabled = false
    }

    fun enableClicks() {
        this.clickEnabled = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<MemoryCard> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_memory, parent, false)
        return MemoryViewHolder(view) { model, position ->
            if (clickEnabled) {
                // The card is marked matched before the callback runs, and the callback receives
                // the full items list, which already includes this change.
                model.matched = true
                code.invoke(items, model, position)
            }
        }
    }

    override fun onBindViewHolder(holder: ListItemHolder<MemoryCard>, position: Int) {
        holder.bind(items[position])
    }
}
