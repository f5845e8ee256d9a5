/*
 * Binds FigureModel items into grid cells. Each created holder gets the click lambda passed in at
 * construction, so every tap in the grid reaches the same callback with the tapped item.
 */
package com.zenvalor.reaction.ui.sameFigure.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder

class FigureAdapter(private var onItemClick: (FigureModel) -> Unit) :
    BaseListAdapter<FigureModel>() {

    override fun onBindViewHolder(holder: ListItemHolder<FigureModel>, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<FigureModel> {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_figure, parent, false)
        return FigureViewHolder(v, onItemClick)
    }
}
