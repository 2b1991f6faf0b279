// Stands for com.google.firebase.firestore.FirebaseFirestore. Working replacement: an in-process
// "cloud" whose documents live in this singleton for as long as the process.
package com.google.firebase.firestore

class FirebaseFirestore private constructor() {

    /**
     * Collection name -> document id -> stored fields. Both levels keep insertion order. A stored
     * map is never changed after it is put here; set() replaces it with a new one.
     */
    internal val collections = LinkedHashMap<String, LinkedHashMap<String, Map<String, Any?>>>()

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
