/*
 * Feeds NumberItem rows to a list. Each created row inflates item_numbers_order into a
 * NumberItemViewHolder, and binding hands the item at that position to the holder, which applies
 * the number text and the selection styling.
 */
package app.numbers

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder

class NumbersOrderAdapter : BaseListAdapter<NumberItem>() {
    override fun onBindViewHolder(holder: ListItemHolder<NumberItem>, position: Int) =
        holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<NumberItem> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The inflated view is not attached to parent here; parent only supplies the layout params
        // for the root.
        return NumberItemViewHolder(
            layoutInflater.inflate(
                R.layout.item_numbers_order,
                parent,
                false
            )
        )
    }
}
