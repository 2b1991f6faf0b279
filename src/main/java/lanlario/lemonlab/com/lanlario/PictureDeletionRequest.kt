/*
 * A list item holding a form where the user asks for a picture to be deleted. All wiring happens
 * once, when the view holder is created: the saved userID picks a child under delete_requests, an
 * ad is loaded, and the submit button passes the typed reason to a SendRequestAction. Without a
 * connection the button is disabled straight away. bind does nothing, so a reused view keeps the
 * listeners set when it was created.
 */
package lanlario.lemonlab.com.lanlario

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder
import es.dmoral.toasty.Toasty

class PictureDeletionRequest(var context: Context) : Item<ViewHolder>() {
    private fun imageDeletionRequest(
        reasonForRequest: AppCompatEditText,
        submitRequest: AppCompatButton,
        adView: AdView,
    ) {
        val userID = context.getSharedPreferences(
            "UserSettings",
            Context.MODE_PRIVATE,
        ).getString("userID", "")!!
        val deleteRequestsReference = FirebaseDatabase.getInstance().getReference("delete_requests")
            .child(userID)

        adView.loadAd(AdRequest.Builder().build())
        val disableAction = DisableSendButtonAction(this, submitRequest)
        val sendRequestAction = SendRequestAction(this, deleteRequestsReference, reasonForRequest)
        submitRequest.setOnClickListener {
            // Five characters or fewer is treated as empty, e.g. "abcde" gets the write-something
            // toast and "abcdef" is sent.
            if (reasonForRequest.text!!.length > 5) {
                sendRequestAction(reasonForRequest.text.toString())
            } else {
                Toasty.info(
                    context,
                    context.getString(R.string.writeSomething),
                    1000,
                ).show()
            }
        }
        // This must run after the click listener is set, so that disableSendButton replaces it
        // with the no-internet listener; in the other order the sending listener would win.
        if (!isConnectedToInternet(context)) disableAction.disableSendButton()
    }

    override fun getLayout() = R.layout.delete_pic_form

    override fun bind(viewHolder: ViewHolder, position: Int) {
    }

    override fun createViewHolder(itemView: View): ViewHolder {
        val reasonForRequest = itemView.findViewById<AppCompatEditText>(R.id.reasonForRequest)
        val submitRequest = itemView.findViewById<AppCompatButton>(R.id.submitRequest)
        val adView = itemView.findViewById<AdView>(R.id.adView)
        // Called here rather than in bind, so the form is wired once per created view and not
        // again on each rebind.
        imageDeletionRequest(
            reasonForRequest,
            submitRequest,
            adView,
        )
        return super.createViewHolder(itemView)
    }
}
