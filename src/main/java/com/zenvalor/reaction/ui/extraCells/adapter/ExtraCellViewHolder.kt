/*
 * Binds one cell model to its row view by choosing a triangle drawable from the model's type. It
 * hides the row while isHidded is set and forwards touches to the listener the adapter supplied.
 */
package com.zenvalor.reaction.ui.extraCells.adapter

import android.view.View
import android.widget.ImageView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.models.CellIconType
import com.zenvalor.reaction.models.CellModel
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import ids.ViewIds

class ExtraCellViewHolder(itemView: View, private val listener: (CellModel, Int) -> Unit) :
    ListItemHolder<CellModel>(itemView) {
    override fun bind(item: CellModel) {
        val ivCell = itemView.findViewById<ImageView>(ViewIds.ivCell)

        val resourceId = when (item.type) {
            CellIconType.TOP -> R.drawable.ic_triangle_top
            CellIconType.LEFT -> R.drawable.ic_triangle_left
            CellIconType.RIGHT -> R.drawable.ic_triangle_right
            CellIconType.DOWN ->R.drawable.ic_triangle_down
        }
        ivCell.setImageResource(resourceId)

        if (item.isHidded) itemView.visibility = View.INVISIBLE
        else itemView.visibility = View.VISIBLE
        // The listener is set again on every bind so it holds the current item, and the position
        // is read when the touch happens, not at bind time.
        itemView.setOnTouchThrottleListener {
            listener.invoke(item, absoluteAdapterPosition)
        }
    }
}
