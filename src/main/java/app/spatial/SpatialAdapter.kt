/*
 * Supplies grid cells for Tile items. onCreateViewHolder inflates item_spatial into a
 * SpatialViewHolder, and onBindViewHolder binds the Tile at each position, which sets the cell's
 * colour.
 */
package app.spatial

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseListAdapter
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.ui.spatialImagination.Tile

class SpatialAdapter : BaseListAdapter<Tile>() {
    override fun onBindViewHolder(holder: ListItemHolder<Tile>, position: Int) =
        holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder<Tile> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // With false, the inflater does not add the cell to parent; parent is used only for its
        // layout params.
        return SpatialViewHolder(layoutInflater.inflate(R.layout.item_spatial, parent, false))
    }
}
