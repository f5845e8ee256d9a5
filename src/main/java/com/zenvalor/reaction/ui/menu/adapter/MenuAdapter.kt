/*
 * Adapter for the test menu: row taps go through the base ItemClickAdapter's onItemClick, and each
 * MenuViewHolder also gets historyCode for taps on its history button.
 */
package com.zenvalor.reaction.ui.menu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.ItemClickAdapter
import com.zenvalor.reaction.base.ItemViewHolder
import com.zenvalor.reaction.models.TestModel

class MenuAdapter(
    code: (item: TestModel) -> Unit,
    private val historyCode: (item: TestModel) -> Unit,
) : ItemClickAdapter<TestModel>(code) {

    override fun replaceItems(list: List<TestModel>?) {
        // A null list is ignored and the current items stay shown; otherwise the whole list is
        // swapped and redrawn.
        list?.let {
            items = list
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder<TestModel> = MenuViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_menu,
            parent, false
        ), ::onItemClick, historyCode
    )
}
