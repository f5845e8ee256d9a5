/*
 * Shows one number cell: binding writes the model's id into tvNumber and adds a throttled touch
 * listener that passes the holder's position and item to the callback from FindNumberAdapter.
 */
package com.zenvalor.reaction.ui.findNumber.adapter

import android.view.View
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.models.AssotItemModel
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import kotlinx.android.synthetic.main.item_view_number.view.*

class NumberViewHolder(
    itemView: View,
    private var code: (Int, AssotItemModel) -> Unit
) : ListItemHolder<AssotItemModel>(itemView) {
    override fun bind(item: AssotItemModel) = with(itemView) {
        tvNumber.text = item.id.toString()
        // absoluteAdapterPosition is read when the touch happens, not when the row is bound.
        setOnTouchThrottleListener { code(absoluteAdapterPosition, item) }
    }
}
