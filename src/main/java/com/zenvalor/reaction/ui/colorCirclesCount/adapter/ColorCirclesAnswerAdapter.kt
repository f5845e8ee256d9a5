/*
 * Feeds a list of answer numbers into AnswerViewHolder rows. Every row gets the same click
 * callback, which is passed the number of the tapped row.
 */
package com.zenvalor.reaction.ui.colorCirclesCount.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ItemClickAdapter

class ColorCirclesAnswerAdapter(
    private val clickListener: (number: Int) -> Unit
) : ItemClickAdapter<Int>() {

    /**
     * A null list is ignored, so the rows already shown stay as they are; a non-null list replaces
     * the items and redraws the whole list.
     */
    override fun replaceItems(list: List<Int>?) {
        list?.let {
            items = it
            notifyDataSetChanged()
        }
    }

    /**
     * Each row is inflated with the parent's layout params but not attached, as the recycler
     * attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        return AnswerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_answer, parent, false),
            clickListener
        )
    }
}
