/*
 * Shows one integer as decimal text in the row's tvNumber text view; bind just forwards to
 * showNumber.
 */
package app.lorlatia

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zenvalor.reaction.base.ListItemHolder
import ids.ViewIds

class MoreNumberViewHolder(itemView: View) : ListItemHolder<Int>(itemView) {
    override fun bind(item: Int) {
        showNumber(item)
    }

    fun showNumber(number: Int) {
        // The view is looked up on every call instead of being cached, so each rebind pays one
        // findViewById.
        itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).text = number.toString()
    }
}
