// Stands for Groupie's com.xwray.groupie.ViewHolder; a working replacement that makes it the
// same type as GroupieViewHolder, since the app mixes both names in one adapter.
package com.xwray.groupie

typealias ViewHolder = GroupieViewHolder
