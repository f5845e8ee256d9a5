/*
 * Displays one cell's number and reports a touch with the holder's adapter position and the bound
 * cell. When highlight is true, every bind picks the text color again, so the same cell can change
 * color each time the adapter rebinds it. When highlight is false, the theme's custom text color
 * is used. resolveThemeColor reads the color from the theme of the item view's context.
 */
package com.zenvalor.reaction.ui.schulte.adapter

import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.utils.setOnTouchThrottleListener
import ids.ViewIds
import kotlin.random.Random

class SchulteViewHolder(
    itemView: View,
    private var onClick: (Int, SchulteCell) -> Unit,
    var highlight: Boolean
) : ListItemHolder<SchulteCell>(itemView) {

    override fun bind(item: SchulteCell) {
        itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).setTextColor(
                if (highlight) {
                    getItemColor()
                } else {
                    resolveThemeColor(R.attr.textColorCustom)
                }
        )
        itemView.findViewById<AppCompatTextView>(ViewIds.tvNumber).text = item.value.toString()
        // The listener is set again on each bind, so it always captures the current item.
        // absoluteAdapterPosition is read when the touch happens, not when the cell is bound.
        itemView.setOnTouchThrottleListener {
            onClick.invoke(absoluteAdapterPosition, item)
        }
    }

    // Randomly picks either the normal text color or the red one
    private fun getItemColor(): Int {
        return if (Random.nextBoolean()) resolveThemeColor(R.attr.textColorCustom)
        else ContextCompat.getColor(itemView.context, R.color.colorRedDark)
    }

    @ColorInt
    fun resolveThemeColor(@AttrRes attrColor: Int): Int {
        val value = TypedValue()
        // With resolveRefs set to true, an attribute that points to a color resource is followed,
        // so value.data holds the final color int.
        itemView.context.theme.resolveAttribute(attrColor, value, true)
        return value.data
    }
}
