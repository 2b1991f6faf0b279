// Stands for Groupie's com.xwray.groupie.GroupAdapter; a small working replacement: a
// RecyclerView adapter over a plain list of items, the view type being each item's layout.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {

    private val items: MutableList<Item<VH>> = ArrayList()

    // The item last asked for in getItemViewType; RecyclerView asks right before it creates a
    // holder for that position, so this picks the right item when two items share a layout.
    private var lastTypedItem: Item<VH>? = null

    fun add(item: Item<VH>) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun remove(item: Item<VH>) {
        val index = items.indexOfFirst { it === item }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun clear() {
        items.clear()
        lastTypedItem = null
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        lastTypedItem = item
        return item.getLayout()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val last = lastTypedItem
        val item = if (last != null && last.getLayout() == viewType) {
            last
        } else {
            items.firstOrNull { it.getLayout() == viewType }
                ?: throw IllegalStateException("No item with layout $viewType")
        }
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return item.createViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        items[position].bind(holder, position)
    }
}
