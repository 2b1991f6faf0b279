/*
 * Lets a user write a short status and upload it to one of two Firestore collections, chosen by a
 * checkbox. When the view is created, it loads banner and interstitial ads, then either wires the
 * send button or hides the form when offline. A click first checks the length, then
 * ValidateAndSendAction checks the script and UploadStatusAction reads the whole collection.
 * QuerySuccessListener then writes the status under a text-derived id with the next number. A
 * successful write clears the field and shows the interstitial, whose close, or absence, navigates
 * to the status list; callbacks re-check the view because the fragment may be gone when Firestore
 * answers.
 */
package lanlario.lemonlab.com.lanlario

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import es.dmoral.toasty.Toasty

class WriteStatusFragment : Fragment() {
    /**
     * Assigned only in loadAds, which runs before sendStatus wires the button, so showFullAd can
     * read it once an upload has succeeded.
     */
    lateinit var fullScreenAd: InterstitialAd

    private fun checkConnection() {
        // Ads are requested before the connectivity check, so they load even when the form is then
        // hidden.
        loadAds()

        //check if connected to internet
        val isConnected = isConnectedToInternet(context!!)

        // Online, the send button gets its listener; offline, no listener is attached and the form
        // is replaced by a notice.
        if (isConnected) {
            sendStatus()
            return
        } else {
            hideUIAndShowMessage()
        }
    }

    private fun hideKeypad() {
        // Uses view!!, so it must run while the view still exists; onDestroyView calls it before
        // super for that reason.
        val imm = activity!!
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    private fun hideUIAndShowMessage() {
        val txtView = requireView().findViewById<AppCompatTextView>(R.id.noConnectionTextView)
        txtView.show()
        val statusEditText = requireView().findViewById<AppCompatEditText>(R.id.user_status_EditText)
        val sendBtn = requireView().findViewById<AppCompatButton>(R.id.send_user_status_btn)
        val checkBox = requireView().findViewById<AppCompatCheckBox>(R.id.english_Status_CheckBox)
        // Only the notice remains, so nothing can be sent from this view until it is recreated.
        listOf(statusEditText, sendBtn, checkBox).forEach {
            it.hide()
        }
        Toasty.info(
            context!!,
            getString(R.string.thisFeatureRequiresInternetConnection),
            1000
        ).show()
    }

    private fun loadAds() {
        requireView().findViewById<AdView>(R.id.topAdSendStatus)
            .loadAd(AdRequest.Builder().build())

        requireView().findViewById<AdView>(R.id.bottomAdSendStatus)
            .loadAd(AdRequest.Builder().build())
        // Each call builds a new interstitial, replacing any earlier one and whatever listener it
        // had.
        fullScreenAd = InterstitialAd(context!!)
        fullScreenAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        fullScreenAd.loadAd(AdRequest.Builder().build())
    }

    private fun sendStatus() {

        val arabicChars = "\u0636\u0634\u0626\u0621\u0633\u0635\u062b\u064a\u0624\u0631\u0628\u0642\u0641\u0644\u0623\u0649\u0627\u063a\u0629\u062a\u0639\u0647\u0646\u0648\u0632\u0638\u0645\u062e\u062c\u062f\u0637\u0643\u062d"
        val englishChars = "qwertyuiopasdfghjklzxcvbnm"

        // Initialization comes before getInstance so the Firestore instance can be obtained from
        // this activity's context.
        FirebaseApp.initializeApp(this.activity!!)
        val db = FirebaseFirestore.getInstance()
        val enStatusesRef = db.collection("en_texts")
        val arStatusesRef = db.collection("ar_texts")

        /*
        Rejects text containing letters of the other language than the one selected by the
        checkbox; otherwise uploads it to the collection of the selected language
         */
        class ValidateAndSendAction(
            val arabicChars: String,
            val englishChars: String,
            val sendStatusNow: UploadStatusAction,
            val enRef: CollectionReference, val arRef: CollectionReference
        ) : () -> Unit {
            // The text and checkbox are read at click time, not when the action was built.
            override fun invoke() {
                val statusEditText = requireView().findViewById<AppCompatEditText>(R.id.user_status_EditText)
                val statusText = statusEditText.text.toString()
                var isValid = true
                // When checked, the status counts as English and any listed Arabic letter rejects
                // it. Otherwise any Latin letter, in either case, rejects it. Digits and punctuation
                // pass either way.
                if (requireView().findViewById<AppCompatCheckBox>(R.id.english_Status_CheckBox).isChecked) {
                    // With the box checked, "hello!" passes, while any listed character sets
                    // isValid to false; the scan continues after a hit without changing the
                    // result.
                    arabicChars.forEach {
                        if (statusText.contains(it)) {
                            isValid = false
                        }
                    }
                } else {
                    englishChars.forEach {
                        // With the box unchecked, "Hi 5" is rejected because 'h' matches 'H'
                        // ignoring case.
                        if (statusText.contains(it, ignoreCase = true)) {
                            isValid = false
                        }
                    }
                }

                if (isValid.not()) {
                    Toasty.error(
                        context!!, resources
                            .getString(R.string.cannotSendStatus), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The checkbox is read again, so the target collection is always the language
                    // that was just validated: en_texts when checked, ar_texts otherwise.
                    val dataLoc = if (requireView().findViewById<AppCompatCheckBox>(R.id.english_Status_CheckBox).isChecked)
                        enRef else arRef
                    sendStatusNow(dataLoc)
                }
            }
        }

        // Built once per sendStatus call and reused for every click, holding both collection
        // references.
        val sendToFireBase = ValidateAndSendAction(
            arabicChars, englishChars, UploadStatusAction(this), enStatusesRef, arStatusesRef
        )

        requireView().findViewById<AppCompatButton>(R.id.send_user_status_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when {
                        // Length is counted on trimmed text before inner whitespace is collapsed:
                        // "  ab " trims to "ab", length 2, and is rejected; 3 through 200
                        // characters pass.
                        requireView().findViewById<AppCompatEditText>(R.id.user_status_EditText).text!!.trim().length <= 2 -> {
                            Toasty.error(
                                context!!, resources
                                    .getString(R.string.writeSomething), Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        requireView().findViewById<AppCompatEditText>(R.id.user_status_EditText).text!!.trim().length > 200 -> {
                            Toasty.error(
                                context!!, resources
                                    .getString(R.string.maximumLength), Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        else -> {
                            sendToFireBase()
                        }
                    }
                }
            })
    }

    // Collapses runs of spaces and newlines into one space and drops leading ones
    private fun removeWhitespace(string: String): String {
        // Example: " hi\n\nthere " becomes "hi there ". Leading runs vanish because the flag
        // starts true, a trailing run leaves one space, and tabs or '\r' are kept as they are.
        var compactedText = ""
        var lastLetterIsWhitespace = true
        for (letter in string) {
            if (letter != ' ' && letter != '\n') {
                lastLetterIsWhitespace = false
                compactedText += letter
            } else {
                if (!lastLetterIsWhitespace) {
                    lastLetterIsWhitespace = true
                    compactedText += " "
                }
            }
        }
        return compactedText
    }

    private fun showFullAd() {
        // Shows the interstitial if it finished loading; otherwise navigates to the status list at
        // once.
        val redirectToShowStatus = SeeStatusAction(this)
        if (fullScreenAd.isLoaded) {
            fullScreenAd.show()
        } else {
            redirectToShowStatus()
        }
        // Set after show(), the listener still receives the close that follows, so closing the ad
        // triggers the same navigation.
        fullScreenAd.adListener = AdClosedListener(redirectToShowStatus)
    }

    private fun showPrivacyPolicy() {
        val context = context!!
        // Both texts are read up front; the negative button replaces this dialog with a second one
        // carrying the alternate text.
        val mainText = context.getString(R.string.privacyPolicyText)
        val mainTextAr = context.getString(R.string.privacyPolicyTextAr)
        val builder = AlertDialog.Builder(activity)
        builder.setPositiveButton(context.getString(R.string.ok), DismissListener)
        builder.setNegativeButton(context.getString(R.string.changeLanguage),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, p1: Int) {
                    val newBuilder = AlertDialog.Builder(activity)
                    newBuilder.setPositiveButton(
                        context.getString(R.string.okay), OkDismissListener
                    )
                    newBuilder.setTitle(resources.getString(R.string.privacyPolicyTitleAr))
                    newBuilder.setMessage(mainTextAr)
                    newBuilder.show()
                    // The first dialog is dismissed only after the second is shown, leaving the
                    // alternate one open.
                    dialogInterface!!.dismiss()
                }
            })
        builder.setTitle(resources.getString(R.string.privacyPolicyTitle))
        builder.setMessage(mainText)
        builder.show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.write_status_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this, onCreateOptionsMenu is not called and the info item never appears.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_write_status, container, false)
    }

    override fun onDestroyView() {
        // Runs before super so hideKeypad still finds a view and its window token.
        hideKeypad()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the info item is handled here; the result still comes from super, so the item is
        // not reported as consumed by this method.
        if (item.itemId == R.id.info) {
            showPrivacyPolicy()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // checkConnection relies on requireView, which works here because onCreateView has already
        // returned the layout.
        checkConnection()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Used by the first policy dialog; both buttons just close their own dialog.
     */
    object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, p1: Int) {
            dialogInterface!!.dismiss()
        }
    }

    /**
     * Same behavior as DismissListener, attached to the second policy dialog.
     */
    object OkDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, p1: Int) {
            dialogInterface!!.dismiss()
        }
    }

    /**
     * Navigates to the status list when the interstitial is closed.
     */
    private class AdClosedListener(private val redirectToShowStatus: SeeStatusAction) :
        AdListener() {
        override fun onAdClosed() {
            redirectToShowStatus()
        }
    }

    private class SeeStatusAction(val fragment: WriteStatusFragment) : () -> Unit {
        override fun invoke() {
            val action =
                WriteStatusFragmentDirections.seeStatus(Category.UsersAr)
            fragment.view!!.findNavController().navigate(action)
        }
    }

    /**
     * Inner, so it can call the outer removeWhitespace and context; the fragment passed in is that
     * same outer instance.
     */
    private inner class UploadStatusAction(val fragment: WriteStatusFragment) :
        (CollectionReference) -> Unit {
        override fun invoke(dataLoc: CollectionReference) {
            fragment.requireView()
                .findViewById<ContentLoadingProgressBar>(R.id.progressbar_add_status_layout).show()
            val statusEditText = fragment.requireView().findViewById<AppCompatEditText>(R.id.user_status_EditText)
            // The document id is the hash of the compacted text, so resending the same text after
            // whitespace collapsing targets the same document; the string may be negative, such as
            // "-123".
            val idHashFromStatusValue = removeWhitespace(statusEditText.text.toString()).hashCode().toString()
            if (isConnectedToInternet(context!!)) {
                // The whole collection is fetched so QuerySuccessListener can compute the next
                // statusNumber before writing.
                dataLoc.get()
                    .addOnSuccessListener(
                        QuerySuccessListener(this, dataLoc, idHashFromStatusValue)
                    )
                    .addOnFailureListener(SendFailureListener(fragment))
            } else {
                val message = fragment.getString(R.string.thisFeatureRequiresInternetConnection)
                coloredToast(fragment.context!!, false, message)
            }
        }
    }

    private class QuerySuccessListener(
        private val action: UploadStatusAction,
        private val dataLoc: CollectionReference,
        private val statusID: String
    ) : OnSuccessListener<QuerySnapshot> {
        override fun onSuccess(querySnapshot: QuerySnapshot?) {
            // A null snapshot ends the upload without hiding the progress bar or showing a
            // message.
            if (querySnapshot == null) return
            // Nothing is sent once the form is gone: the user left or the screen was rebuilt.
            if (action.fragment.view == null) return
            // The numeric id follows the highest one in the collection when the read finished, so
            // it is not taken again after a deletion. Getting it requires fetching the whole
            // collection first.
            val id = (querySnapshot.documents.mapNotNull { it.toObject(UserStatus::class.java)?.statusNumber }.maxOrNull() ?: -1) + 1

            // The text is read again at this point, so edits made while the read was running are
            // what get uploaded.
            val textToUpload = action.fragment.run {
                removeWhitespace(requireView().findViewById<AppCompatEditText>(R.id.user_status_EditText).text.toString())
            }

            // Example: numbers 0, 3 and 7 in the collection give id 8; an empty collection, or one
            // whose documents have no number, gives 0. The current time in milliseconds is stored
            // alongside it.
            val status = UserStatus(
                textToUpload, id, 0,
                System.currentTimeMillis(), 0
            )
            // set writes the whole document, replacing any earlier status stored under the same
            // hash.
            dataLoc.document(statusID)
                .set(status)
                .addOnSuccessListener(
                    object : OnSuccessListener<Void> {
                        override fun onSuccess(p0: Void?) {
                            action.fragment.run {
                                // Sent, but the form is gone: nothing is left to update.
                                if (view == null) return
                                // After the bar hides and the field clears, showFullAd navigates
                                // away, directly or once the ad closes.
                                requireView().findViewById<ContentLoadingProgressBar>(R.id.progressbar_add_status_layout).hide()
                                coloredToast(
                                    context!!,
                                    true,
                                    resources.getString(R.string.statusSent)
                                )
                                requireView()
                                    .findViewById<AppCompatEditText>(R.id.user_status_EditText).text?.clear()
                                showFullAd()
                            }
                        }
                    })
                .addOnFailureListener(SendFailureListener(action.fragment))
        }
    }

    /**
     * A failed read or write stops the progress bar and says so; the text stays in the field.
     */
    private class SendFailureListener(private val fragment: WriteStatusFragment) : OnFailureListener {
        /**
         * Safe calls let it run after the view or context is gone, doing nothing in that case.
         */
        override fun onFailure(e: Exception) {
            fragment.view?.findViewById<ContentLoadingProgressBar>(R.id.progressbar_add_status_layout)?.hide()
            fragment.context?.let { Toasty.error(it, it.getString(R.string.cannotSendStatus), Toast.LENGTH_SHORT).show() }
        }
    }
}
