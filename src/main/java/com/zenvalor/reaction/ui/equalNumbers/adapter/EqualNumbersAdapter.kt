/*
 * Turns each NumberModel from the base adapter's items list into an item_number row held by
 * NumberViewHolder. The callback given to the constructor goes to every holder, which calls it
 * with the tapped row's position and model.
 */
package com.zenvalor.reaction.ui.equalNumbers.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder

class EqualNumbersAdapter(private val code: (Int, NumberModel) -> Unit) :
    BaseListAdapter<NumberModel>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ListItemHolder<NumberModel> {
        return NumberViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_number,
                parent, false
            ),
            code = code
        )
    }

    override fun onBindViewHolder(holder: ListItemHolder<NumberModel>, position: Int) {
        holder.bind(items[position])
    }
}
