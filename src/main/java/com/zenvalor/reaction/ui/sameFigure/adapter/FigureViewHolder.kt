/*
 * Shows one figure's drawable and, on every bind, sets a throttled touch listener that passes the
 * bound item to the click callback, so a reused cell reports its current figure.
 */
package com.zenvalor.reaction.ui.sameFigure.adapter

import android.view.View
import android.widget.ImageView
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import ids.ViewIds

class FigureViewHolder(
    itemView: View,
    private val onClick: (FigureModel) -> Unit
) : ListItemHolder<FigureModel>(itemView) {

    override fun bind(item: FigureModel) {
        itemView.findViewById<ImageView>(ViewIds.ivFigure).setImageResource(item.figure)
        itemView.setOnTouchThrottleListener { onClick(item) }
    }

}
