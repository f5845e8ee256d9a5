/*
 * Shows a list of AimModel items, each inflated from item_aiming and bound by an AimViewHolder.
 * The holder reports a tapped model back here, and the adapter passes it on, together with the
 * current items, to the callback given in its constructor, but only while isEnabled is true.
 */
package com.zenvalor.reaction.ui.fastAiming.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder

class AimAdapter(
    private var code: (List<AimModel>, AimModel) -> Unit
) : BaseListAdapter<AimModel>() {

    private var isEnabled = true

    private fun onClick(aimModel: AimModel) {
        if (isEnabled) {
            // The callback gets the whole items list along with the tapped model, so it can read
            // every model's visible and clicked flags.
            code.invoke(items, aimModel)
        }
    }

    override fun onBindViewHolder(holder: ListItemHolder<AimModel>, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<AimModel> {
        return AimViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_aiming, parent, false)
        ) { aimModel ->
            onClick(aimModel)
        }
    }
}
