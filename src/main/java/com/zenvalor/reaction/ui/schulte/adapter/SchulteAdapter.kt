package com.zenvalor.reaction.ui.schulte.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder

/**
 * Displays SchulteCell numbers and forwards taps with the tapped position and cell.
 */
class SchulteAdapter(
    private var onItemClick: (Int, SchulteCell) -> Unit
) : BaseListAdapter<SchulteCell>() {
    private var highlightEnabled: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<SchulteCell> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_schulte, parent, false)
        // The highlight flag is given when the holder is created and again on every bind, so a
        // reused holder follows the flag of the last submitList.
        return SchulteViewHolder(view, onItemClick, highlightEnabled)
    }

    override fun onBindViewHolder(holder: ListItemHolder<SchulteCell>, position: Int) {
        (holder as SchulteViewHolder).highlight = highlightEnabled
        holder.bind(items[position])
    }

    /**
     * A null list only updates the highlight flag; nothing is rebound.
     */
    fun submitList(list: List<SchulteCell>?, highlightEnabled: Boolean) {
        this.highlightEnabled = highlightEnabled
        Log.i("TESTETS", "Notify")
        list?.let {
            items = it
            notifyDataSetChanged()
            Log.i("TESTETS", "NotifyREAL")
        }
    }
}
