// Stands for com.google.firebase.storage.StorageReference. Working replacement: the file at path
// "a/b" is kept as File(context.filesDir, "firebase-storage/a/b"), with the application context
// kept by FirebaseApp.initializeApp.
package com.google.firebase.storage

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File
import java.io.FileNotFoundException

class StorageReference internal constructor(location: String) {

    /** Segments joined with single slashes, empty segments dropped. */
    private val path: String = location.split('/').filter { it.isNotEmpty() }.joinToString("/")

    fun child(pathString: String): StorageReference = StorageReference("$path/$pathString")

    /** Copies the content at [uri] into the stored file. */
    fun putFile(uri: Uri): Task<UploadTask.TaskSnapshot> {
        return try {
            val target = storedFile()
            target.parentFile?.mkdirs()
            val input = context().contentResolver.openInputStream(uri)
                ?: throw FileNotFoundException("Cannot open $uri")
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            Tasks.forResult(UploadTask.TaskSnapshot())
        } catch (e: Exception) {
            Tasks.forException<UploadTask.TaskSnapshot>(e)
        }
    }

    /** A file: Uri of the stored file; fails if there is none. */
    val downloadUrl: Task<Uri>
        get() {
            return try {
                val file = storedFile()
                if (!file.isFile) throw FileNotFoundException("No file stored at $path")
                Tasks.forResult(Uri.fromFile(file))
            } catch (e: Exception) {
                Tasks.forException<Uri>(e)
            }
        }

    /** Deletes the stored file; fails if there is none. */
    fun delete(): Task<Void> {
        return try {
            val file = storedFile()
            if (!file.isFile || !file.delete()) throw FileNotFoundException("No file stored at $path")
            Tasks.forResult<Void>(null)
        } catch (e: Exception) {
            Tasks.forException<Void>(e)
        }
    }

    private fun context(): Context = FirebaseApp.defaultContext()
        ?: throw IllegalStateException("FirebaseApp.initializeApp has not been called")

    private fun storedFile(): File = File(context().filesDir, "firebase-storage/$path")
}
