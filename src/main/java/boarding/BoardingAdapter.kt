/*
 * Supplies onboarding page views: each one is inflated from the item_boarding layout without
 * attaching it to the parent, then wrapped in a BoardingViewHolder.
 */
package boarding

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ItemClickAdapter

class BoardingAdapter : ItemClickAdapter<BoardingItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoardingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_boarding, parent, false)
        return BoardingViewHolder(view)
    }
}
