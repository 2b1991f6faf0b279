/*
 * Uploads the picked image to Firebase Storage under "UsersPics" and passes the result to
 * UploadSuccessListener, which writes the matching "pics" record.
 */
package lanlario.lemonlab.com.lanlario

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import java.util.UUID

class UploadImageAction(val fragment: PicturesFragment) {
    operator fun invoke() {
        if (fragment.imageUri == null) {
            return
        }

        val picsRef: CollectionReference = FirebaseFirestore.getInstance().collection("pics")
        // The first 20 characters of a UUID string hold 17 hex digits and three hyphens, for
        // example "1b4e28ba-2fa1-11d2-8".
        val imageName = UUID.randomUUID().toString().substring(0, 20) + ".jpeg"
        val reference = FirebaseStorage.getInstance().getReference("UsersPics")

        //upload the image
        reference.child(imageName).putFile(fragment.imageUri!!).addOnSuccessListener(UploadSuccessListener(this, reference, imageName, picsRef))
    }
}
