/*
 * Supplies rows for the find-number list. Each row is inflated from item_view_number and given to
 * a NumberViewHolder that shares the adapter's click callback. Binding passes the model at that
 * position from items.
 */
package com.zenvalor.reaction.ui.findNumber.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.models.AssotItemModel

class FindNumberAdapter(
    private var code: (Int, AssotItemModel) -> Unit
) : BaseListAdapter<AssotItemModel>() {

    override fun onBindViewHolder(holder: ListItemHolder<AssotItemModel>, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<AssotItemModel> {
        // The row is inflated with attachToRoot false, so it gets the parent's layout params
        // without being added to the parent twice.
        return NumberViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_view_number,
                parent,
                false
            ),
            code
        )
    }
}
