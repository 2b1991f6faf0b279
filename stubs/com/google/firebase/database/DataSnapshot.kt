// Stands for com.google.firebase.database.DataSnapshot. Working replacement: an unchanging copy of
// one node of the in-process tree, read at the time of the request.
package com.google.firebase.database

class DataSnapshot internal constructor(
    /** The value set at this node, or null (also for a node that only has children). */
    val value: Any?,
    /** The child nodes, in the order they were first written. */
    val children: Iterable<DataSnapshot>
)
