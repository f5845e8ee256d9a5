/*
 * Draws one catch-color cell and reports taps on it. The cell shows its item's color resource only
 * while the item is turned on and is transparent otherwise. A throttled touch listener forwards
 * the row's current adapter position and the item to the callback.
 */
package com.zenvalor.reaction.ui.catchColor.adapter

import android.view.View
import android.widget.FrameLayout
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.models.ItemModel
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import ids.ViewIds

class CatchColorViewHolder(
    itemView: View,
    private val onItemClick: (position: Int, item: ItemModel) -> Unit
) : ListItemHolder<ItemModel>(itemView) {

    override fun bind(item: ItemModel) {
        when {
            // The same flItem frame is recolored in both branches, so a recycled cell never keeps
            // the previous item's color.
            item.isTurnedOn -> itemView.findViewById<FrameLayout>(ViewIds.flItem)
                .setBackgroundResource(item.color)
            else -> itemView.findViewById<FrameLayout>(ViewIds.flItem)
                .setBackgroundResource(R.color.colorTransparent)
        }
        // The listener is replaced on every bind. The position is read when the tap happens rather
        // than at bind time, while the item is the one captured at this bind.
        itemView.setOnTouchThrottleListener { onItemClick.invoke(absoluteAdapterPosition, item) }
    }
}
