/*
 * Keeps the items for ListItemHolder rows; replaceItems swaps the whole list and redraws every
 * row, and it ignores null.
 */
package com.zenvalor.reaction.base

import androidx.recyclerview.widget.RecyclerView

/**
 * A generic adapter with replaceable items.
 */
abstract class BaseListAdapter<T> : RecyclerView.Adapter<ListItemHolder<T>>() {

    var items: List<T> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    open fun replaceItems(newItems: List<T>?) {
        if (newItems != null) {
            items = newItems
            notifyDataSetChanged()
        }
    }
}
