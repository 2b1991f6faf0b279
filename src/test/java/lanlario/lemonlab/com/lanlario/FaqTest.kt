/*
 * Robolectric tests of the FAQ screen, whose list holds one row per question followed by two
 * request forms: a problem report at index FAQS.size and a deletion request after it. A question
 * row toggles its answer. Each form refuses short text and answers a repeat tap with a sending
 * notice while it is busy. It stores the text in the database under its path, the user ID and the
 * text's hash. With no connection it only explains.
 */
package lanlario.lemonlab.com.lanlario

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaqTest {

    private fun openFaq(activity: MainActivity): RecyclerView {
        activity.open(R.id.FAQFragment)
        return activity.findViewById(R.id.FAQRecyclerView)
    }

    /** Types the text and presses submit, without waiting for the answer. */
    private fun submit(form: View, text: String) {
        form.findViewById<AppCompatEditText>(R.id.reasonForRequest).setText(text)
        form.findViewById<View>(R.id.submitRequest).performClick()
    }

    /**
     * Reads back what a form wrote, keyed by path, then the stored userID preference, then
     * text.hashCode(), so the same text sent twice lands on one key.
     */
    private fun stored(path: String, text: String) =
        readDatabase("$path/${prefs().getString("userID", "")}/${text.hashCode()}").value

    @Test
    fun aQuestionOpensAndClosesItsAnswer() {
        val recycler = openFaq(launchApp())
        assertEquals(strings(R.array.FAQS).size + 2, recycler.adapter!!.itemCount)
        val item = recycler.itemAt(0)
        assertEquals(strings(R.array.FAQS)[0], item.textOf(R.id.faqQuestion))
        item.click(R.id.faqQuestion)
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.faqAnswer).visibility)
        assertEquals(strings(R.array.answers)[0], item.textOf(R.id.faqAnswer))
        item.click(R.id.faqAnswer)
        assertEquals(View.GONE, item.findViewById<View>(R.id.faqAnswer).visibility)
    }

    @Test
    fun aProblemReportNeedsMoreThanFiveCharactersAndGoesOutOnceAtATime() {
        val form = openFaq(launchApp()).itemAt(strings(R.array.FAQS).size)
        assertEquals(string(R.string.reportAProblem), form.textOf(R.id.titleText))
        // "hello" has exactly five characters and gets the writeSomething toast; "It closes" has
        // nine and passes.
        submit(form, "hello")
        assertEquals(string(R.string.writeSomething), latestToast())
        submit(form, "It closes")
        // This second tap comes before idle() lets the first send finish, so it gets sendingNow
        // and no second send.
        submit(form, "It closes")
        assertEquals(string(R.string.sendingNow), latestToast())
        idle()
        assertEquals(string(R.string.reportReceived), latestToast())
        assertEquals("", form.textOf(R.id.reasonForRequest))
        assertEquals("It closes", stored("problem_reports", "It closes"))
    }

    @Test
    fun aSecondDeletionRequestGoesOutAfterTheFirstCompletes() {
        val form = openFaq(launchApp()).itemAt(strings(R.array.FAQS).size + 1)
        submit(form, "Delete my picture")
        submit(form, "Delete my picture")
        assertEquals(string(R.string.sendingNow), latestToast())
        idle()
        assertEquals(string(R.string.requestReceived), latestToast())
        // Once the first request has completed, a new text is accepted and stored beside the first
        // under its own hash key.
        submit(form, "Delete the other one")
        idle()
        assertEquals(string(R.string.requestReceived), latestToast())
        assertEquals("Delete my picture", stored("delete_requests", "Delete my picture"))
        assertEquals("Delete the other one", stored("delete_requests", "Delete the other one"))
    }

    @Test
    fun offlineBothFormsOnlyExplain() {
        val activity = launchApp()
        // The network is removed before the screen opens, so both forms see no connection.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val recycler = openFaq(activity)
        // Offset 0 pairs the problem form at FAQS.size with its path, and offset 1 pairs the
        // deletion form with its path.
        for ((offset, path) in listOf("problem_reports", "delete_requests").withIndex()) {
            submit(recycler.itemAt(strings(R.array.FAQS).size + offset), "Not sent at all")
            idle()
            assertEquals(string(R.string.thisFeatureRequiresInternetConnection), latestToast())
            assertNull(stored(path, "Not sent at all"))
        }
    }
}
