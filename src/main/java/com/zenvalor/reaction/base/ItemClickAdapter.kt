/*
 * Binds the item at each position to an ItemViewHolder. onItemClick forwards to the onClick
 * function from the constructor, and subclasses may override it. replaceItems swaps the full list
 * and redraws, and it ignores null.
 */
package com.zenvalor.reaction.base

import androidx.recyclerview.widget.RecyclerView

abstract class ItemClickAdapter<T>(
    private val onClick: (T) -> Unit = {},
    private val onLongClick: (T) -> Unit = {},
) : RecyclerView.Adapter<ItemViewHolder<in T>>() {

    var items: List<T> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder<in T>, position: Int) {
        holder.bind(items[position])
    }

    open fun replaceItems(newItems: List<T>?) {
        if (newItems != null) {
            items = newItems
            notifyDataSetChanged()
        }
    }

    open fun onItemClick(item: T) {
        onClick.invoke(item)
    }
}
