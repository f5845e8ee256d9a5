/*
 * Supplies list rows for plain integers. onCreateViewHolder inflates the item_more_100 layout into
 * a MoreNumberViewHolder, and onBindViewHolder passes the integer at that position to the holder's
 * bind.
 */
package app.lorlatia

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder

class LorlaTiaAdapter : BaseListAdapter<Int>() {
    override fun onBindViewHolder(holder: ListItemHolder<Int>, position: Int) =
        holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<Int> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Passing parent lets the inflated root get layout params from it, while false keeps the
        // inflater from attaching the view itself.
        return MoreNumberViewHolder(layoutInflater.inflate(R.layout.item_more_100, parent, false))
    }
}
