/*
 * Colours one grid cell from a Tile's value by setting the background of the SquareFrameLayout
 * with id frame.
 */
package app.spatial

import android.view.View
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ListItemHolder
import com.zenvalor.reaction.ui.spatialImagination.Tile
import com.zenvalor.reaction.view.SquareFrameLayout
import ids.ViewIds

class SpatialViewHolder(itemView: View) : ListItemHolder<Tile>(itemView) {
    override fun bind(item: Tile) {
        // A value of 1 gives green, 2 gives red, and any other value gives transparent. Every
        // branch sets a background, so a reused cell never shows a stale colour.
        when (item.value) {
            1 -> itemView.findViewById<SquareFrameLayout>(ViewIds.frame).setBackgroundResource(R.color.colorGreen)
            2 -> itemView.findViewById<SquareFrameLayout>(ViewIds.frame).setBackgroundResource(R.color.colorRed)
            else -> itemView.findViewById<SquareFrameLayout>(ViewIds.frame).setBackgroundResource(R.color.colorTransparent)
        }
    }
}
