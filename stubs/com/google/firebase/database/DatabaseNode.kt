// No counterpart in the real library: one node of the tree kept by the working replacement of
// FirebaseDatabase. A node holds either a value or child nodes.
package com.google.firebase.database

internal class DatabaseNode {
    var value: Any? = null
    val children = LinkedHashMap<String, DatabaseNode>()

    /** A node exists while it holds a value or some descendant does. */
    fun exists(): Boolean = value != null || children.values.any { it.exists() }

    /** The node at [segments] below this one, or null if there is none. */
    fun find(segments: List<String>): DatabaseNode? {
        var node = this
        for (segment in segments) {
            node = node.children[segment] ?: return null
        }
        return node
    }

    /** A copy of this node and the existing nodes below it, in insertion order. */
    fun snapshot(): DataSnapshot =
        DataSnapshot(value, children.values.filter { it.exists() }.map { it.snapshot() })

    companion object {
        /** Splits a path on '/', dropping empty segments. */
        fun segmentsOf(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }
    }
}
