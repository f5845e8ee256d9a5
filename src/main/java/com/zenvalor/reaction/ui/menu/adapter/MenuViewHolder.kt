/*
 * Binds one menu row for a TestModel. A row with a type shows its list number and a state icon,
 * while a row without a type hides the number, lock and history button and clears the image.
 * Title, message and both click listeners are set on every bind, so row taps go to code and
 * history taps go to historyCode.
 */
package com.zenvalor.reaction.ui.menu.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ItemViewHolder
import com.zenvalor.reaction.models.StateType
import com.zenvalor.reaction.models.TestModel
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds

class MenuViewHolder(
    itemView: View,
    private var code: (item: TestModel) -> Unit,
    private var historyCode: (item: TestModel) -> Unit
) : ItemViewHolder<TestModel>(itemView) {
    override fun bind(item: TestModel) {
        if (item.type != null) {
            itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).apply {
                visibility = View.VISIBLE
                // The number comes from the adapter position, not the model: position 0 shows "1."
                // and position 4 shows "5.".
                text = "${absoluteAdapterPosition + 1}."
            }
            // CHANGE_COLOR always shows history and never the lock, whatever its state, and a
            // CLOSED state gets the same question-mark image as OPENED instead of ic_ads.
            if (item.type == TestType.CHANGE_COLOR) {
                itemView.findViewById<FrameLayout>(ViewIds.ivHistory).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.viewLock).visibility = View.GONE
                // Any state other than the three listed leaves ivImage as it was set for the item
                // this recycled holder showed before.
                when (item.stateType) {
                    StateType.OPENED -> itemView.findViewById<AppCompatImageView>(ViewIds.ivImage)
                        .setImageResource(R.drawable.ic_question_mark)
                    StateType.PASSED -> itemView.findViewById<AppCompatImageView>(ViewIds.ivImage)
                        .setImageResource(R.drawable.ic_check_mark)
                    StateType.CLOSED -> itemView.findViewById<AppCompatImageView>(ViewIds.ivImage)
                        .setImageResource(R.drawable.ic_question_mark)
                    else -> {}
                }
            } else {
                when (item.stateType) {
                    StateType.OPENED -> {
                        itemView.findViewById<View>(ViewIds.viewLock).visibility = View.GONE
                        itemView.findViewById<FrameLayout>(ViewIds.ivHistory).visibility = View.VISIBLE
                        itemView.findViewById<AppCompatImageView>(ViewIds.ivImage)
                            .setImageResource(R.drawable.ic_question_mark)
                    }
                    // A closed test shows the lock overlay and the ic_ads image and hides history,
                    // so only the row tap stays reachable.
                    StateType.CLOSED -> {
                        itemView.findViewById<View>(ViewIds.viewLock).visibility = View.VISIBLE
                        itemView.findViewById<FrameLayout>(ViewIds.ivHistory).visibility = View.GONE
                        itemView.findViewById<AppCompatImageView>(ViewIds.ivImage)
                            .setImageResource(R.drawable.ic_ads)
                    }
                    StateType.PASSED -> {
                        itemView.findViewById<View>(ViewIds.viewLock).visibility = View.GONE
                        itemView.findViewById<FrameLayout>(ViewIds.ivHistory).visibility = View.VISIBLE
                        itemView.findViewById<AppCompatImageView>(ViewIds.ivImage)
                            .setImageResource(R.drawable.ic_check_mark)
                    }
                    else -> {}
                }
            }
        } else {
            // Rows without a type are plain entries: every state view is hidden and
            // setImageResource(0) clears the image.
            itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).visibility = View.GONE
            itemView.findViewById<FrameLayout>(ViewIds.ivHistory).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.viewLock).visibility = View.GONE
            itemView.findViewById<AppCompatImageView>(ViewIds.ivImage).setImageResource(0)
        }
        // The listener captures this bind's item, so it is set again on each bind to follow the
        // item a recycled holder now shows.
        itemView.setOnSlowClickListener {
            code.invoke(item)
        }
        itemView.findViewById<AppCompatTextView>(ViewIds.tvTitle).text = item.title
        itemView.findViewById<AppCompatTextView>(ViewIds.tvMessage).text = item.message
        // History taps go to historyCode; the listener is attached even when the button is GONE.
        itemView.findViewById<FrameLayout>(ViewIds.ivHistory).setOnSlowClickListener {
            historyCode.invoke(item)
        }
    }
}
