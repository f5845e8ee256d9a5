/*
 * Shows a DotsModel's number in its row and sends throttled touches to the adapter's callback,
 * with the row's position and the bound item.
 */
package com.zenvalor.reaction.ui.dotsCount.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import ids.ViewIds

class DotViewHolder(
    itemView: View,
    private val onItemClick: (pos: Int, data: DotsModel) -> Unit,
) : ListItemHolder<DotsModel>(itemView) {
    override fun bind(item: DotsModel) {
        itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).text = item.number
        itemView.setOnTouchThrottleListener {
            // The position is read at touch time, not at bind time.
            onItemClick(absoluteAdapterPosition, item)
        }
    }
}
