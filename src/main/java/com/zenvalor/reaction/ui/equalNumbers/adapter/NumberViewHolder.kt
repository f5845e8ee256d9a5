/*
 * Binds a NumberModel by putting its symbol in the tvNumber text view. Each bind also sets a
 * throttled touch listener that passes the holder's absolute adapter position at touch time and
 * the bound model to the callback.
 */
package com.zenvalor.reaction.ui.equalNumbers.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import ids.ViewIds

internal class NumberViewHolder(
    itemView: View,
    private val code: (adapterPosition: Int, item: NumberModel) -> Unit
) :
    ListItemHolder<NumberModel>(itemView) {

    override fun bind(item: NumberModel) {
        itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).text = item.symbol
        itemView.setOnTouchThrottleListener { code(absoluteAdapterPosition, item) }
    }
}
