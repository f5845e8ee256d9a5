/*
 * Draws a NumberItem as its number, styled by whether it is selected. bind writes the text, then
 * sets a background drawable and a text colour. The colour comes from a theme attribute that
 * resolveAttrColor turns into a colour int through the item view's context theme.
 */
package app.numbers

import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ListItemHolder
import ids.ViewIds

class NumberItemViewHolder(itemView: View) : ListItemHolder<NumberItem>(itemView) {
    override fun bind(item: NumberItem) {
        itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).text = item.value.toString()

        // Both branches set the background and the colour, so a holder bound again for another
        // item never keeps the previous item's styling.
        if (item.isSelected) {
            itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).setBackgroundResource(R.drawable.ic_number_item_selected)
            itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).setTextColor(resolveAttrColor(R.attr.colorPrimary))
        } else {
            itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).setBackgroundResource(R.drawable.ic_number_item)
            itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).setTextColor(resolveAttrColor(R.attr.textColorCustom))
        }
    }

    @ColorInt
    fun resolveAttrColor(@AttrRes attr: Int): Int {
        val value = TypedValue()
        itemView.context.theme.resolveAttribute(attr, value, true)
        return value.data
    }
}
