// Stands for com.google.firebase.database.DatabaseReference. Working replacement over the
// in-process tree of FirebaseDatabase.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val segments: List<String>
) {

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, segments + DatabaseNode.segmentsOf(pathString))

    /**
     * Stores [value] at this node, replacing anything below it; a value written below a node
     * replaces the node's own value.
     */
    fun setValue(value: Any): Task<Void> {
        val root = database.root
        synchronized(root) {
            var node = root
            for (segment in segments) {
                node.value = null
                node = node.children.getOrPut(segment) { DatabaseNode() }
            }
            node.value = value
            node.children.clear()
        }
        return Tasks.forResult<Void>(null)
    }

    /**
     * Reads this node as it is now and hands it to [listener] once, posted to the main looper.
     */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val root = database.root
        val snapshot: DataSnapshot = synchronized(root) {
            root.find(segments)?.snapshot() ?: DataSnapshot(null, emptyList())
        }
        Handler(Looper.getMainLooper()).post { listener.onDataChange(snapshot) }
    }
}
