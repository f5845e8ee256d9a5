/*
 * Shows a MathModel's symbol in the row and sets a touch listener that reports the holder's
 * adapter position together with the bound item.
 */
package com.zenvalor.reaction.ui.math.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.utils.MathModel
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import ids.ViewIds

class MathViewHolder(itemView: View, private val onItemClick: (Int, MathModel) -> Unit) :
    ListItemHolder<MathModel>(itemView) {

    override fun bind(item: MathModel) {
        itemView.findViewById<AppCompatTextView>(ViewIds.tvMath).text = item.symbol
        itemView.setOnTouchThrottleListener {
            // The position is read when the touch fires, not at bind time.
            onItemClick.invoke(absoluteAdapterPosition, item)
        }
    }
}
