/*
 * After an upload finishes, looks up the stored file's download URL, writes a "pics" record for
 * it, then clears the fragment's pick state.
 */
package lanlario.lemonlab.com.lanlario

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import es.dmoral.toasty.Toasty

class UploadSuccessListener(
    private val uploadImageAction: UploadImageAction,
    private val storageRef: StorageReference,
    private val imageRandomName: String,
    private val picsRef: CollectionReference
) : OnSuccessListener<UploadTask.TaskSnapshot> {
    override fun onSuccess(snapshot: UploadTask.TaskSnapshot?) {
        Toasty.info(uploadImageAction.fragment.context!!, uploadImageAction.fragment.getString(R.string.imageUploaded), 1000).show()
        val imageRef = storageRef.child(imageRandomName)
        imageRef.downloadUrl.addOnSuccessListener { downloadUrl ->
            val downloadLink = downloadUrl.toString()
            // The ID is the URL string's hash in decimal and can be negative. The same URL always
            // maps to the same document, which set then overwrites.
            val documentID = downloadLink.hashCode()
            // The record holds the download URL, a zero, the current epoch milliseconds and the
            // storage file name.
            picsRef.document(documentID.toString()).set(
                Picture(
                    downloadLink,
                    0,
                    System.currentTimeMillis(),
                    imageRandomName
                )
            )
            //reset image upload steps
            uploadImageAction.fragment.imageUri = null
            // This reset runs only after the URL lookup succeeds, so until then the fragment keeps
            // its approval flag.
            uploadImageAction.fragment.imageOKtoUpload = false
        }
    }
}
