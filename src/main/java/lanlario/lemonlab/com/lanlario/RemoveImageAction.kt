/*
 * Deletes a reported picture by reading its document again and passing the result to
 * RemoveImageSuccessListener, which removes the stored file, the list item and the document.
 */
package lanlario.lemonlab.com.lanlario

import com.google.firebase.firestore.DocumentReference

class RemoveImageAction(
    val status: PictureStatus, val imgRef: DocumentReference,
    val position: Int,
) : () -> Unit {
    override fun invoke() {
        removeImage()
    }

    fun removeImage() {
        imgRef.get()
            .addOnSuccessListener(RemoveImageSuccessListener(this))
    }
}
