/*
 * Supplies the list adapter for the catch-color grid; it inflates item_view for each row and hands
 * it to CatchColorViewHolder together with the click callback, which receives the tapped row's
 * position and item.
 */
package com.zenvalor.reaction.ui.catchColor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.models.ItemModel

class CatchColorAdapter(private val onItemClick: (position: Int, item: ItemModel) -> Unit) :
    BaseListAdapter<ItemModel>() {

    override fun onBindViewHolder(holder: ListItemHolder<ItemModel>, position: Int) {
        // Binds the item at this position from the base adapter's items list, so that list must
        // already hold at least position + 1 entries.
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<ItemModel> {
        // The parent is passed only for layout parameters; with attachToRoot false the list
        // attaches the view itself.
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_view, parent, false)
        return CatchColorViewHolder(itemView, onItemClick)
    }
}
