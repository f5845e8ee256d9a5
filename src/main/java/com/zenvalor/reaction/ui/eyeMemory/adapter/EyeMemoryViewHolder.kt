/*
 * Binds one EyeMemoryModel to its row: the icon shows only for target items and the active flag
 * only for visible items.
 */
package com.zenvalor.reaction.ui.eyeMemory.adapter

import android.view.View
import androidx.core.view.isInvisible
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.ui.eyeMemory.EyeMemoryModel
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import kotlinx.android.synthetic.main.eye_memory_view.view.*

class EyeMemoryViewHolder(
    itemView: View,
    private val clickListener: (item: EyeMemoryModel) -> Unit
) : ListItemHolder<EyeMemoryModel>(itemView) {

    override fun bind(item: EyeMemoryModel) {
        itemView.icon.isInvisible = !item.isTarget
        itemView.activeFlag.isInvisible = !item.isVisible
        // Each throttled touch hides the active flag before reporting the item, even while the
        // adapter is ignoring clicks.
        itemView.setOnTouchThrottleListener {
            itemView.activeFlag.isInvisible = true
            clickListener.invoke(item)
        }
    }
}
