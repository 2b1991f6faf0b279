// Stands for com.google.firebase.firestore.DocumentReference. Working replacement over the
// in-process store of FirebaseFirestore; a stored document is a copy of the fields that were set.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionName: String,
    private val id: String
) {

    /** Succeeds also for a missing document; that snapshot's toObject gives null. */
    fun get(): Task<DocumentSnapshot> {
        val fields: Map<String, Any?>? = synchronized(firestore.collections) {
            firestore.collections[collectionName]?.get(id)
        }
        return Tasks.forResult(DocumentSnapshot(fields))
    }

    /**
     * Stores a copy of the instance fields of [data], replacing
     * the document. Later changes to [data] do not reach the stored copy.
     */
    fun set(data: Any): Task<Void> {
        val fields: Map<String, Any?> = try {
            DocumentSnapshot.fieldsOf(data)
        } catch (e: Exception) {
            return Tasks.forException<Void>(e)
        }
        synchronized(firestore.collections) {
            firestore.collections.getOrPut(collectionName) { LinkedHashMap() }[id] = fields
        }
        return Tasks.forResult<Void>(null)
    }

    /**
     * Changes one field of the stored document, leaving the others; a [FieldValue] increment adds
     * to the stored number. Fails for a missing document.
     */
    fun update(field: String, value: Any): Task<Void> {
        synchronized(firestore.collections) {
            val stored = firestore.collections[collectionName]?.get(id)
                ?: return Tasks.forException<Void>(IllegalStateException("No document to update: $collectionName/$id"))
            val old = stored[field]
            val new = if (value !is FieldValue) value
                else if (old is Int) old + value.increment.toInt()
                else ((old as? Number)?.toLong() ?: 0L) + value.increment
            firestore.collections[collectionName]!![id] = stored + (field to new)
        }
        return Tasks.forResult<Void>(null)
    }

    fun delete(): Task<Void> {
        synchronized(firestore.collections) {
            firestore.collections[collectionName]?.remove(id)
        }
        return Tasks.forResult<Void>(null)
    }
}
