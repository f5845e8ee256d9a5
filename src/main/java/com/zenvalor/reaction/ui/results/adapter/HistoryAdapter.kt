/*
 * Holds the history rows and builds a HistoryViewHolder for each one, handing it the delete
 * callback and the test type. After every replace or delete, it reports the resulting list size
 * through sizeCode.
 */
package com.zenvalor.reaction.ui.results.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ItemClickAdapter
import com.zenvalor.reaction.base.ItemViewHolder
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.models.TimeModel

class HistoryAdapter(
    private var deleteCode: (index: Int, item: TimeModel) -> Unit,
    private var sizeCode: (size: Int) -> Unit,
    private var type: TestType
) : ItemClickAdapter<TimeModel>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<TimeModel> {
        return HistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_history, parent, false), deleteCode, type
        )
    }

    /**
     * A null list leaves the current items untouched, yet sizeCode still reports their size.
     */
    override fun replaceItems(items: List<TimeModel>?) {
        items?.let { this.items = it; notifyDataSetChanged() }
        sizeCode(this.items.size)
    }

    /**
     * Works on a copy, and removeAt throws if position is outside 0 until size. The full refresh
     * rebinds the visible rows, so the rank numbers below the removed row shift up.
     */
    fun deleteItem(position: Int) {
        this.items = this.items.toMutableList().apply { removeAt(position) }
        notifyDataSetChanged()
        sizeCode(items.size)
    }
}
