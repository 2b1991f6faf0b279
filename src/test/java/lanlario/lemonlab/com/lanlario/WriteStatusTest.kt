/*
 * Robolectric tests of the write-status form, reached by navigating to writeStatusFragment. send
 * sets the English checkbox and the text, clicks send and idles. Results are checked through
 * toasts, view visibility, navigation and the "ar_texts" and "en_texts" Firestore collections,
 * where each document id is the hash code of the stored text.
 */
package lanlario.lemonlab.com.lanlario

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class WriteStatusTest {

    private fun openForm(activity: MainActivity): View = activity.open(R.id.writeStatusFragment).requireView()

    private fun send(form: View, text: String, english: Boolean = false) {
        form.findViewById<AppCompatCheckBox>(R.id.english_Status_CheckBox).isChecked = english
        form.findViewById<AppCompatEditText>(R.id.user_status_EditText).setText(text)
        form.click(R.id.send_user_status_btn)
    }

    private fun stored(collection: String, text: String) = FirebaseFirestore.getInstance().collection(collection)
        .document(text.hashCode().toString()).get().result!!.toObject(UserStatus::class.java)

    @Test
    fun offlineTheFormHidesAndAMessageShows() {
        val activity = launchApp()
        // Clearing the active network before the form opens makes it show the no-connection text,
        // hide its three input views and toast a message.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val form = openForm(activity)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.noConnectionTextView).visibility)
        for (id in listOf(R.id.user_status_EditText, R.id.send_user_status_btn, R.id.english_Status_CheckBox)) {
            assertEquals(View.GONE, form.findViewById<View>(id).visibility)
        }
        assertEquals(string(R.string.thisFeatureRequiresInternetConnection), latestToast())
    }

    @Test
    fun aStatusIsStoredUnderTheHashOfItsCompactedTextThenListed() {
        val activity = launchApp()
        val form = openForm(activity)
        // Leading spaces, runs of spaces and the blank line collapse to single spaces. The
        // document is keyed by the hash of this compacted text.
        send(form, "  صباح   الخير\n\nيا أصدقاء")
        val compacted = "صباح الخير يا أصدقاء"
        assertEquals(compacted, stored("ar_texts", compacted)!!.text)
        assertEquals(string(R.string.statusSent), latestToast())
        assertEquals("", form.findViewById<AppCompatEditText>(R.id.user_status_EditText).text.toString())
        // After a send the field is cleared and the app moves to statusesFragment. After idling,
        // the new status sits at position 1, behind the leading banner.
        assertEquals(R.id.statusesFragment, activity.navController.currentDestination!!.id)
        idle()
        assertEquals(compacted, activity.findViewById<RecyclerView>(R.id.statusesFragmentRecyclerView).itemAt(1).textOf(R.id.status_text))
    }

    @Test
    fun leavingBeforeTheCloudAnswersDoesNotCrash() {
        val activity = launchApp()
        val form = openForm(activity)
        form.findViewById<AppCompatEditText>(R.id.user_status_EditText).setText("مساء الخير")
        // The click is not idled, so the write's answer is still queued when back is pressed. The
        // idle below then delivers it after the form has left.
        form.findViewById<View>(R.id.send_user_status_btn).performClick()
        activity.onBackPressed()
        idle()
        assertEquals(R.id.mainFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun theLengthAndLanguageRulesDecideWhatIsSentAndWhere() {
        val activity = launchApp()
        val form = openForm(activity)
        // " ab " is refused as too short, and 201 characters exceed the maximum. Latin text is
        // refused without the English box, and mixed Latin and Arabic is refused with it. None of
        // these writes a document.
        send(form, " ab ")
        assertEquals(string(R.string.writeSomething), latestToast())
        send(form, "ب".repeat(201))
        assertEquals(string(R.string.maximumLength), latestToast())
        send(form, "hello", english = false)
        assertEquals(string(R.string.cannotSendStatus), latestToast())
        send(form, "Good مرحبا", english = true)
        assertEquals(string(R.string.cannotSendStatus), latestToast())
        assertTrue(FirebaseFirestore.getInstance().collection("ar_texts").get().result!!.documents.isEmpty())
        // Purely Latin text with the box checked goes to en_texts only.
        send(form, "Good morning", english = true)
        assertEquals("Good morning", stored("en_texts", "Good morning")!!.text)
        assertNull(stored("ar_texts", "Good morning"))
    }

    @Test
    fun theInfoMenuShowsThePrivacyPolicyAndItsArabicVersion() {
        val activity = launchApp()
        openForm(activity)
        activity.clickMenu(R.id.info)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The info item shows the privacy policy. Its negative button opens a second dialog
        // holding the Arabic text.
        assertEquals(string(R.string.privacyPolicyText), shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(string(R.string.privacyPolicyTextAr), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
