/*
 * Shows find-colour items as tiles and passes taps back to the screen. The adapter inflates one
 * ColorViewHolder per tile. Each holder paints its tile from the item's colour resource and
 * forwards a touch, with its position and item, to the adapter's single callback.
 */
package com.zenvalor.reaction.ui.findColor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.models.AssotItemModel
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import ids.ViewIds

/**
 * Colour tiles of the find-colour test; every tile reports its position and item to one callback.
 */
class ColorAdapter(private val code: (Int, AssotItemModel) -> Unit) :
    BaseListAdapter<AssotItemModel>() {

    override fun onBindViewHolder(holder: ListItemHolder<AssotItemModel>, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<AssotItemModel> =
        ColorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_view, parent, false), code)
}

class ColorViewHolder(itemView: View, private val code: (Int, AssotItemModel) -> Unit) :
    ListItemHolder<AssotItemModel>(itemView) {

    override fun bind(data: AssotItemModel) {
        // color is a resource id, not a colour value, since setBackgroundResource resolves it.
        itemView.findViewById<FrameLayout>(ViewIds.flItem).setBackgroundResource(data.color)
        // absoluteAdapterPosition is read at touch time, not bind time, so the reported position
        // follows later moves; each rebind replaces the listener.
        itemView.setOnTouchThrottleListener { code(absoluteAdapterPosition, data) }
    }
}
