package com.zenvalor.reaction.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A ViewHolder to be used within a [BaseListAdapter]. Subclasses should implement a bind function that
 * is used to set the data within the view.
 */
abstract class ListItemHolder<D>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Runs again each time the view is recycled for another item.
     */
    abstract fun bind(data: D)
}
