/*
 * Writes one deletion reason under the user's delete_requests node. The sending flag makes a
 * second tap during a pending write show only a sending-now toast.
 */
package lanlario.lemonlab.com.lanlario

import androidx.appcompat.widget.AppCompatEditText
import com.google.firebase.database.DatabaseReference
import es.dmoral.toasty.Toasty

class SendRequestAction(
    val request: PictureDeletionRequest, private val deleteRequestsReference: DatabaseReference,
    val reasonText: AppCompatEditText,
) : (String) -> Unit {
    /**
     * Set here before the write starts, and set back to false by RequestSuccessListener and
     * RequestCompleteListener.
     */
    var sending = false
    override fun invoke(reason: String) {
        if (!sending) {
            sending = true
            // The key is the reason's hash code, so sending identical text again overwrites the
            // same child, e.g. the same sentence sent twice leaves one entry.
            deleteRequestsReference.child(reason.hashCode().toString()).setValue(reason)
                .addOnSuccessListener(RequestSuccessListener(this))
                .addOnCompleteListener(RequestCompleteListener(this))
        } else {
            Toasty.info(
                request.context,
                request.context.getString(R.string.sendingNow),
                1000,
            ).show()
        }
    }
}
