/*
 * Holds the CircleModel items and creates one CircleViewHolder per circle. When a holder finishes
 * a turn, clickCode receives the whole item list instead of the tapped model. showAnswer marks the
 * items as showResult one at a time, 70 ms apart, then passes the list to code.
 */
package com.zenvalor.reaction.ui.logicCircles.adapter

import android.view.ViewGroup
import com.zenvalor.reaction.base.GenericListAdapter
import com.zenvalor.reaction.models.CircleModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CirclesAdapter constructor(
    private val code: (List<CircleModel?>) -> Unit,
    private val clickCode: (List<CircleModel?>) -> Unit
) : GenericListAdapter<CircleModel?, CircleViewHolder>() {

    fun onClick(model: CircleModel?) {
        // The model argument is ignored, so the caller always checks every circle.
        clickCode.invoke(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CircleViewHolder(parent) { model -> onClick(model) }

    // Reveals the correct rotation of each circle in turn, then reports the items
    fun showAnswer() {
        GlobalScope.async {
            // The size is captured once, so items added during the reveal are not shown.
            val size = items.size
            for (i in 0 until size) {
                // Item state changes and notifyItemChanged run on the main thread, while the
                // delays run outside it.
                withContext(Dispatchers.Main) {
                    items[i]?.run {
                        showResult = true
                        notifyItemChanged(i)
                    }
                }
                items[i]?.apply {
                    // The 70 ms pause matches the holder's turn duration, so circles settle one
                    // after another. A null item gets no pause.
                    delay(70)
                }
            }
            withContext(Dispatchers.Main) {
                code.invoke(items)
            }
        }
    }
}
