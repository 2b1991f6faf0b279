/*
 * Runs when a deletion request is stored. It shows a success toast, empties the reason field and
 * clears the sending flag so another request can be made.
 */
package lanlario.lemonlab.com.lanlario

import com.google.android.gms.tasks.OnSuccessListener
import es.dmoral.toasty.Toasty

class RequestSuccessListener(private val action: SendRequestAction) :
    OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Toasty.success(
            action.request.context,
            action.request.context.getString(R.string.requestReceived),
            1000,
        ).show()
        action.reasonText.text!!.clear()
        action.sending = false
    }
}
