package lanlario.lemonlab.com.lanlario

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import es.dmoral.toasty.Toasty

class ReportImageListener(
    val status: PictureStatus, private val imgRef: DocumentReference,
    val removeImageAction: RemoveImageAction,
) : OnSuccessListener<DocumentSnapshot> {
    override fun onSuccess(snapshot: DocumentSnapshot?) {
        if (snapshot == null) return
        val pic = snapshot.toObject(Picture::class.java)!!
        pic.reports++
        imgRef.set(pic)
            .addOnSuccessListener(ReportUpdateListener(this, pic))
        Toasty.warning(status.context, status.context.getString(R.string.imageReported), 1000).show()
    }
}
