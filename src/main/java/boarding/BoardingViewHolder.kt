/*
 * Fills one onboarding page: bind resolves the item's two string resource ids through the view's
 * context and sets the results on the title and description text views.
 */
package boarding

import android.view.View
import android.widget.TextView
import com.zenvalor.reaction.base.ItemViewHolder
import ids.ViewIds

class BoardingViewHolder(itemView: View) : ItemViewHolder<BoardingItem>(itemView) {

    override fun bind(item: BoardingItem) {
        itemView.findViewById<TextView>(ViewIds.boardingTitle).text = itemView.context.getString(item.titleRes)
        itemView.findViewById<TextView>(ViewIds.boardingDescription).text =
            itemView.context.getString(item.descriptionRes)
    }
}
