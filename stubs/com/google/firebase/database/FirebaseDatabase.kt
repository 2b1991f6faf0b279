// Stands for com.google.firebase.database.FirebaseDatabase. Working replacement: an in-process
// "cloud" tree that lives in this singleton for as long as the process.
package com.google.firebase.database

class FirebaseDatabase private constructor() {

    /** Root of the stored tree; guard every access with synchronized(root). */
    internal val root = DatabaseNode()

    fun getReference(path: String): DatabaseReference =
        DatabaseReference(this, DatabaseNode.segmentsOf(path))

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
