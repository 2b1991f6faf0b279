// Stands for Groupie's com.xwray.groupie.Item; a small working replacement: one row of a
// GroupAdapter, with its layout, its holder factory and its bind step.
package com.xwray.groupie

import android.view.View

abstract class Item<VH : GroupieViewHolder> {

    abstract fun bind(viewHolder: VH, position: Int)

    abstract fun getLayout(): Int

    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH {
        return GroupieViewHolder(itemView) as VH
    }
}
