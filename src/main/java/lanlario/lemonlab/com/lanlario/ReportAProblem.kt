/*
 * Shows a problem-report form as a Groupie list item. When a view holder is created, the form's
 * texts are set, a banner ad is requested and the send button is wired to write the typed report
 * to the realtime database under problem_reports and then the user ID read from the UserSettings
 * preferences. All wiring happens in createViewHolder, so it runs once per inflated view and bind
 * has nothing to do. A sending flag captured by the send closure blocks a second write while one
 * is pending.
 */
package lanlario.lemonlab.com.lanlario

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.database.FirebaseDatabase
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder
import es.dmoral.toasty.Toasty

class ReportAProblem(var context: Context): Item<ViewHolder>() {
    override fun createViewHolder(itemView: View): ViewHolder {
        val reportReason = itemView.findViewById<AppCompatEditText>(R.id.reasonForRequest)
        val submitButton = itemView.findViewById<AppCompatButton>(R.id.submitRequest)
        val title = itemView.findViewById<AppCompatTextView>(R.id.titleText)
        val subtitle = itemView.findViewById<AppCompatTextView>(R.id.subtitleText)
        val bannerAd = itemView.findViewById<AdView>(R.id.adView)
        // Runs before the holder is returned, so the views the holder wraps already have their
        // text and listeners.
        loadReportAProblemForm(reportReason, submitButton, title, subtitle, bannerAd)
        return super.createViewHolder(itemView)
    }
    override fun getLayout(): Int {
        // This layout must contain all five view IDs looked up in createViewHolder, because each
        // result is passed on as a non-null view.
        return R.layout.delete_pic_form
    }




    /**
     * Left empty because every view is configured in createViewHolder.
     */
    override fun bind(viewHolder: ViewHolder, position: Int) {

    }

    private fun loadReportAProblemForm(reasonText: AppCompatEditText, sendButton:AppCompatButton,title:AppCompatTextView,subtitle:AppCompatTextView,adView:AdView){

        title.text = context.getString(R.string.reportAProblem)
        subtitle.text = context.getString(R.string.reportAProblemSubtitle)
        reasonText.hint = context.getString(R.string.reportAProblemHint)

        adView.loadAd(AdRequest.Builder().build())

        // Greys out the send button and makes it only explain that a connection is needed
        val disableSendButton = {
            sendButton.setBackgroundColor(Color.DKGRAY)
            sendButton.setTextColor(Color.WHITE)
            sendButton.setOnClickListener(null)
            sendButton.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    Toasty.info(
                        context,
                        context.getString(R.string.thisFeatureRequiresInternetConnection),
                        1000).show()
                }
            })
        }

        val localUserSettings = context.getSharedPreferences("UserSettings",Context.MODE_PRIVATE)

        val userID = localUserSettings.getString("userID","")!!

        val problemReportsReference = FirebaseDatabase.getInstance().getReference("problem_reports").child(userID)
        // Set to true when a write starts and reset in the completion listener, which runs whether
        // the write succeeded or failed.
        var sending = false
        val sendRequest = {report:String ->
            if(!sending){
                sending = true
                // The child key is the text's hash, so sending the same text again overwrites the
                // earlier entry instead of adding a new one.
                problemReportsReference
                    .child(report.hashCode().toString())
                    .setValue(report)
                    .addOnSuccessListener {
                        Toasty.success(context,context.getString(R.string.reportReceived),
                            1000).show()
                        // The field is cleared only on success, so a report that failed to send
                        // stays in the field for another try.
                        reasonText.text!!.clear()
                    }.addOnCompleteListener {
                        sending = false
                    }
            }else{
                Toasty.success(context,context.getString(R.string.sendingNow),
                    1000).show()
            }
        }

        sendButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // At least six characters are needed: "broken" (6) is sent, while "hello" (5)
                // shows the prompt.
                if(reasonText.text!!.length > 5){
                    sendRequest(reasonText.text.toString())
                }else{
                    Toasty.info(
                        context,
                        context.getString(R.string.writeSomething),
                        1000).show()
                }
            }
        })

        // Checked only once, when the holder is created, so a button disabled here stays disabled
        // even if the connection returns.
        if(!isConnectedToInternet(context)) disableSendButton()


    }
}
