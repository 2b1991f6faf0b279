// Stands for com.google.firebase.storage.UploadTask. Plain stand-in: only the outer name of
// UploadTask.TaskSnapshot, which the working StorageReference.putFile answers with.
package com.google.firebase.storage

abstract class UploadTask private constructor() {

    /** The result of a finished upload; it carries nothing. */
    class TaskSnapshot internal constructor()
}
