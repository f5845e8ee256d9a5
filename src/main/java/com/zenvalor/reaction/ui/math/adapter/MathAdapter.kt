/*
 * Supplies MathModel rows to a RecyclerView: each holder inflates item_math, and the constructor's
 * click callback is handed to every MathViewHolder so taps report position and model.
 */
package com.zenvalor.reaction.ui.math.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.utils.MathModel

class MathAdapter(private val clickListener: (Int, MathModel) -> Unit) :
    BaseListAdapter<MathModel>() {

    override fun onBindViewHolder(holder: ListItemHolder<MathModel>, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Inflates without attaching to parent, since RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<MathModel> =
        MathViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_math,
                parent,
                false
            ),
            clickListener
        )

}
