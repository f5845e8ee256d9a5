/*
 * Shows or hides the ivDot view to match the model's visible flag. A tap on a visible model hides
 * the dot, sets clicked on the model and passes the model to the callback.
 */
package com.zenvalor.reaction.ui.fastAiming.adapter

import android.view.View
import androidx.core.view.isInvisible
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import kotlinx.android.synthetic.main.item_aiming.view.*

class AimViewHolder(
    itemView: View,
    private var code: (AimModel) -> Unit
) : ListItemHolder<AimModel>(itemView) {

    override fun bind(item: AimModel) {
        itemView.ivDot.isInvisible = !item.visible

        // The listener is set again on every bind, so it always captures the item that this holder
        // currently shows.
        itemView.ivDot.setOnTouchThrottleListener {
            // Only the view is hidden here; the model's visible flag stays true while clicked
            // becomes true.
            if (item.visible) {
                itemView.ivDot.isInvisible = true
                item.clicked = true
                code.invoke(item)
            }
        }
    }
}
