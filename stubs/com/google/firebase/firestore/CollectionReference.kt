// Stands for com.google.firebase.firestore.CollectionReference. Working replacement over the
// in-process store of FirebaseFirestore.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class CollectionReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val name: String
) {

    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, name, documentPath)

    /** All documents of the collection as they are now, in the order they were first set. */
    fun get(): Task<QuerySnapshot> {
        val documents: List<DocumentSnapshot> = synchronized(firestore.collections) {
            firestore.collections[name]?.values?.map { DocumentSnapshot(it) }.orEmpty()
        }
        return Tasks.forResult(QuerySnapshot(documents))
    }
}
