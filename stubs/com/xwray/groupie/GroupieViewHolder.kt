// Stands for Groupie's com.xwray.groupie.GroupieViewHolder; a small working replacement
// written for this app (the real library is not available here).
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
