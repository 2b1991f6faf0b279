package lanlario.lemonlab.com.lanlario

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import es.dmoral.toasty.Toasty

class ReportImageListener(
    val status: PictureStatus, private val imgRef: DocumentReference,
    val removeImageAction: RemoveImageAction,
) : OnSuccessListener<DocumentSnapshot> {
    override fun onSuccess(snapshot: DocumentSnapshot?) {
        if (snapshot == null) return
        // A picture already deleted after earlier reports has no data left to report.
        val pic = snapshot.toObject(Picture::class.java) ?: return
        pic.reports++
        // Only the reports field grows, by one, whatever other reports came meanwhile.
        imgRef.update("reports", FieldValue.increment(1))
            .addOnSuccessListener(ReportUpdateListener(this, pic))
        Toasty.warning(status.context, status.context.getString(R.string.imageReported), 1000).show()
    }
}
