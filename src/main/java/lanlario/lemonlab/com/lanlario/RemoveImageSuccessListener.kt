/*
 * Completes a picture's removal once its document has been read. The file under UsersPics named by
 * the document's imageName is deleted, the item leaves the adapter, and then the document is
 * deleted.
 */
package lanlario.lemonlab.com.lanlario

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.storage.FirebaseStorage

class RemoveImageSuccessListener(private val action: RemoveImageAction) :
    OnSuccessListener<DocumentSnapshot> {
    override fun onSuccess(snapshot: DocumentSnapshot?) {
        if (snapshot == null) return
        val deleteImg = snapshot.toObject(Picture::class.java)!!
        // The file name comes from the document's data, so the document can only be deleted after
        // it has been read.
        FirebaseStorage.getInstance().getReference("UsersPics/").child(deleteImg.imageName).delete()
        action.status.adapter.remove(action.status)
        action.imgRef.delete()
    }
}
