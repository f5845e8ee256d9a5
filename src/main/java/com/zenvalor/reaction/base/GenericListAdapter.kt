/*
 * Binds the item at each position to a LayoutViewHolder, whose in-projection lets a holder accept
 * a supertype of T. replaceItems swaps the full list and redraws all rows, and it ignores null.
 */
package com.zenvalor.reaction.base

import androidx.recyclerview.widget.RecyclerView

/**
 * A generic adapter with replaceable items.
 */
abstract class GenericListAdapter<T, VH : LayoutViewHolder<in T>>(
    private val onClick: (T) -> Unit = {},
    private val onLongClick: (T) -> Unit = {},
) : RecyclerView.Adapter<VH>() {

    var items: List<T> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    fun replaceItems(newItems: List<T>?) {
        if (newItems != null) {
            items = newItems
            notifyDataSetChanged()
        }
    }
}
