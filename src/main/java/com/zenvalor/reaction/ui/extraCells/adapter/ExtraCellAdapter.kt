/*
 * Adapter for cell models that hides a cell once it is tapped. The holder reports each tap with
 * its item and position, and onClick updates the model's flags and rebinds that row. It then
 * passes the whole item list and the tapped model to the supplied listener.
 */
package com.zenvalor.reaction.ui.extraCells.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.models.CellModel

class ExtraCellAdapter(private val clickListener: (List<CellModel>, CellModel) -> Unit) :
    BaseListAdapter<CellModel>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<CellModel> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_extra_cell, parent, false)
        return ExtraCellViewHolder(view) { model, position -> onClick(model, position) }
    }

    override fun onBindViewHolder(holder: ListItemHolder<CellModel>, position: Int) {
        holder.bind(items[position])
    }

    private fun onClick(model: CellModel, position: Int) {
        if (model.isNeedToSelect) model.clickOnSelected = true
        model.isHidded = true
        // Rebinding makes the holder set the row INVISIBLE, which keeps its space so the other
        // cells do not shift.
        notifyItemChanged(position)
        clickListener.invoke(items, model)
    }
}
