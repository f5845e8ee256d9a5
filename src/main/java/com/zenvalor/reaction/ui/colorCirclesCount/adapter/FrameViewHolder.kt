/*
 * Colors one item_frame row from an Int state. The state 1 paints the frame green, 0 paints it
 * red, and any other value paints it transparent.
 */
package com.zenvalor.reaction.ui.colorCirclesCount.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ItemViewHolder
import kotlinx.android.synthetic.main.item_frame.view.*

class FrameViewHolder(itemView: View) : ItemViewHolder<Any>(itemView) {

    override fun bind(data: Any) {
        // The cast throws ClassCastException for non-Int data.
        applyColor(data as Int)
    }

    // Each state sets a background color, so a recycled row never keeps the color from its earlier
    // position.
    fun applyColor(state: Int) {
        when (state) {
            1 -> {
                itemView.frame.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorGreen
                    )
                )
            }
            0 -> {
                itemView.frame.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorRed
                    )
                )
            }
            else -> {
                // Any value other than 0 or 1, for example -1, clears the frame to transparent.
                itemView.frame.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorTransparent
                    )
                )
            }
        }
    }
}
