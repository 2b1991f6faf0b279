// Stands for com.google.firebase.storage.FirebaseStorage. Working replacement: files are kept under
// the app's own folder (see StorageReference), with the context kept by FirebaseApp.
package com.google.firebase.storage

class FirebaseStorage private constructor() {

    fun getReference(location: String): StorageReference = StorageReference(location)

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}
