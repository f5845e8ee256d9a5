/*
 * Shows a list of Int states as item_frame rows colored by FrameViewHolder. It has no click
 * callback and replaces its items only when given a non-null list.
 */
package com.zenvalor.reaction.ui.colorCirclesCount.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ItemClickAdapter

class ColorCirclesFrameAdapter() : ItemClickAdapter<Int>() {

    /**
     * A null list keeps the current items; otherwise the list replaces them and every row is
     * redrawn.
     */
    override fun replaceItems(list: List<Int>?) {
        list?.let {
            items = it
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        return FrameViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_frame, parent, false)
        )
    }
}
