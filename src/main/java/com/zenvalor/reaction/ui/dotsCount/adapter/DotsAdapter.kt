/*
 * Inflates item_dot rows into DotViewHolder instances that all share one click callback, and binds
 * each holder to the item at its position in the base class's items list.
 */
package com.zenvalor.reaction.ui.dotsCount.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder

class DotsAdapter(private val onItemClick: (pos: Int, data: DotsModel) -> Unit) :
    BaseListAdapter<DotsModel>() {
    override fun onBindViewHolder(holder: ListItemHolder<DotsModel>, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<DotsModel> =
        DotViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_dot, parent, false),
            onItemClick,
        )
}
