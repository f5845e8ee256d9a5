package com.zenvalor.reaction.ui.memory.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.ui.memory.MemoryCard
import com.zenvalor.reaction.utils.setOnUnthrottledClickListener
import ids.ViewIds

class MemoryViewHolder(
    itemView: View,
    private var code: (card: MemoryCard, position: Int) -> Unit
) : ListItemHolder<MemoryCard>(itemView) {
    override fun bind(item: MemoryCard) {
        itemView.findViewById<ImageView>(ViewIds.ivImage).setImageResource(item.imageRes)
        itemView.findViewById<View>(ViewIds.viewCover)
            .visibility = if (item.locked) View.VISIBLE else View.INVISIBLE
        itemView.setOnUnthrottledClickListener {
            // Taps on a holder being removed or not yet laid out (NO_POSITION) are dropped.
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                // Hidden before the adapter's click gate is checked; the next bind restores it
                // from locked.
                itemView.findViewById<View>(ViewIds.viewCover).visibility = View.INVISIBLE
                code.invoke(item, absoluteAdapterPosition)
            }
        }
    }
}
