/*
 * Fills one history row: the rank from its adapter position, the time value with a unit chosen by
 * test type, the record's timestamp, and a delete button. The button sends the row's current
 * position and item back through deleteCode. Both branches of the rank styling set every property,
 * because a recycled view keeps whatever an earlier bind left on it.
 */
package com.zenvalor.reaction.ui.results.adapter

import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ItemViewHolder
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.models.TimeModel
import com.zenvalor.reaction.utils.setOnSlowClickListener
import ids.ViewIds
import java.text.SimpleDateFormat
import java.util.Locale

class HistoryViewHolder(
    itemView: View,
    private var deleteCode: (position: Int, item: TimeModel) -> Unit,
    private val type: TestType
) : ItemViewHolder<TimeModel>(itemView) {

    /**
     * Formats epoch milliseconds as hours, minutes and seconds, then three spaces, then
     * day.month.year, in the default time zone. A new formatter is built on each call.
     */
    private fun formatTimestamp(timestamp: Long): String {
        val formatter = SimpleDateFormat("HH:mm:ss   dd.MM.yyyy", Locale.US)
        return formatter.format(timestamp)
    }

    override fun bind(item: TimeModel) {
        // This is the row's index in the adapter's list, which becomes its rank once the list is
        // sorted.
        val position = absoluteAdapterPosition
        // The first three places are highlighted with a larger style
        if (position == 0 || position == 1 || position == 2) {
            itemView.findViewById<LinearLayout>(ViewIds.itemContainer).setBackgroundResource(R.drawable.selector_menu_back)
            itemView.findViewById<View>(ViewIds.rankIcon).visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(ViewIds.positionText).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            itemView.findViewById<AppCompatTextView>(ViewIds.valueText).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.itemContainer).setBackgroundResource(R.drawable.ic_menu_item_small)
            itemView.findViewById<View>(ViewIds.rankIcon).visibility = View.GONE
            itemView.findViewById<AppCompatTextView>(ViewIds.positionText).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            itemView.findViewById<AppCompatTextView>(ViewIds.valueText).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        // The rank is position plus one, so the row at position 0 reads "1.".
        itemView.findViewById<AppCompatTextView>(ViewIds.positionText).text = "${position+1}."
        // TAPPER and SHAKE show the value as a count of taps or shakes, and every other type
        // labels it as milliseconds. The unit text is lowercased in the device's default locale.
        when (type) {
            TestType.TAPPER -> itemView.findViewById<TextView>(ViewIds.valueText).text =
                "${item.time} ${itemView.context.getString(R.string.taps).lowercase(Locale.getDefault())}"

            TestType.SHAKE -> itemView.findViewById<TextView>(ViewIds.valueText).text =
                "${item.time} ${itemView.context.getString(R.string.shakes).lowercase(Locale.getDefault())}"

            else -> itemView.findViewById<TextView>(ViewIds.valueText).text =
                "${item.time} ${itemView.context.getString(R.string.millis).lowercase(Locale.getDefault())}"
        }

        itemView.findViewById<AppCompatTextView>(ViewIds.timestampText).text =
            formatTimestamp(item.timestamp)

        // The lambda captures the item bound here, so the delete targets the record this row
        // currently shows.
        itemView.findViewById<FrameLayout>(ViewIds.ivDelete).setOnSlowClickListener {
            // The position is read at click time, not bind time, because deletions shift it.
            // NO_POSITION means the holder is no longer in the adapter, so the click is ignored.
            if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                deleteCode(absoluteAdapterPosition, item)
            }
        }
    }
}
