package com.zenvalor.reaction.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A [RecyclerView.ViewHolder] that inflates its item view from a layout resource.
 */
abstract class LayoutViewHolder<D>(parent: ViewGroup, @LayoutRes layoutRes: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {

    /**
     * The view is inflated unattached because RecyclerView adds it itself; bind fills it for each
     * row.
     */
    abstract fun bind(data: D)
}
