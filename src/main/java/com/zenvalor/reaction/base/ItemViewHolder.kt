package com.zenvalor.reaction.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A ViewHolder to be used within an [ItemClickAdapter].
 */
abstract class ItemViewHolder<D>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Called on every rebind of a recycled view, so it should set every field shown.
     */
    abstract fun bind(data: D)
}
