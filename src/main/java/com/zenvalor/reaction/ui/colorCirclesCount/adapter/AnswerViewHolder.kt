/*
 * Shows one answer number in a list row and passes that number to the click listener when the row
 * is touched, with touches throttled by setOnTouchThrottleListener.
 */
package com.zenvalor.reaction.ui.colorCirclesCount.adapter

import android.view.View
import com.zenvalor.reaction.base.ItemViewHolder
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import kotlinx.android.synthetic.main.item_answer.view.*

class AnswerViewHolder(itemView: View, private val clickListener: (number: Int) -> Unit) :
    ItemViewHolder<Any>(itemView) {

    override fun bind(data: Any) {
        // The cast throws ClassCastException if the adapter hands over anything but an Int.
        bindNumber(data as Int)
    }

    fun bindNumber(number: Int) {
        with(itemView) {
            // The listener is set again on every bind, so a recycled row reports its current
            // number and not the one it showed before.
            setOnTouchThrottleListener { clickListener(number) }
            textNumber.text = number.toString()
        }
    }
}
