/*
 * Shows EyeMemoryModel items as inflated eye_memory_view rows and forwards taps to a callback only
 * while clicks are enabled. Each holder gets the private onClick. That method marks the tapped
 * cell selected and passes the whole current item list, plus that cell, to onItemClick. Callers
 * turn tap handling on and off with enableClicks and disableClicks.
 */
package com.zenvalor.reaction.ui.eyeMemory.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.ui.eyeMemory.EyeMemoryModel

class EyeMemoryAdapter(
    private val onItemClick: (items: List<EyeMemoryModel>, cell: EyeMemoryModel) -> Unit
) : BaseListAdapter<EyeMemoryModel>() {

    /**
     * Starts false, so every tap is dropped until enableClicks is called.
     */
    private var clickable = false

    private fun onClick(cell: EyeMemoryModel) {
        if (clickable) {
            cell.isSelected = true
            onItemClick.invoke(items, cell)
        }
    }

    fun disableClicks() {
        clickable = false
    }

    fun enableClicks() {
        clickable = true
    }

    override fun onBindViewHolder(
        holder: ListItemHolder<EyeMemoryModel>,
        position: Int
    ) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ListItemHolder<EyeMemoryModel> {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.eye_memory_view, parent, false)
        return EyeMemoryViewHolder(itemView, ::onClick)
    }
}
