/*
 * Robolectric tests of the two home screens and the launch promo. Each home lists its category
 * labels from a string array. A tap navigates to the statuses screen with a Category argument,
 * read back through StatusesFragmentArgs. The English home can switch to translated labels from
 * its menu. The targeted value passed to launchApp seeds the promo decision: 0 shows nothing, 1
 * shows the dialog, and 2 is settled on the first launch.
 */
package lanlario.lemonlab.com.lanlario

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Reads every row, so the list must have exactly one labelled row per array entry.
     */
    private fun labels(recycler: RecyclerView) =
        (0 until recycler.adapter!!.itemCount).map { recycler.itemAt(it).textOf(R.id.topic_textView) }

    @Test
    fun theArabicHomeListsItsCategoriesAndOpensOne() {
        val activity = launchApp()
        val recycler = activity.findViewById<RecyclerView>(R.id.mainFragmentRecyclerView)
        assertEquals(strings(R.array.categoriesAr).toList(), labels(recycler))
        recycler.itemAt(1).performClick()
        idle()
        val args = StatusesFragmentArgs.fromBundle(activity.currentFragment().arguments!!)
        assertEquals(Category.SadAr, args.category)
    }

    @Test
    fun theEnglishHomeTranslatesItsLabelsAndOpensACategory() {
        val activity = launchApp()
        activity.open(R.id.fragmentEnMain)
        val recycler = activity.findViewById<RecyclerView>(R.id.EnMainFragmentRecyclerView)
        assertEquals(strings(R.array.categoriesEn).toList(), labels(recycler))
        // translate is a toggle, and a second press restores the untranslated labels.
        activity.clickMenu(R.id.translate)
        assertEquals(strings(R.array.categoriesEnTranslated).toList(), labels(recycler))
        activity.clickMenu(R.id.translate)
        assertEquals(strings(R.array.categoriesEn).toList(), labels(recycler))
        recycler.itemAt(9).performClick()
        idle()
        assertEquals(Category.RomanceEn, StatusesFragmentArgs.fromBundle(activity.currentFragment().arguments!!).category)
    }

    @Test
    fun aNotTargetedInstallSeesNoPromo() {
        launchApp(targeted = 0)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theFirstLaunchDecidesOnThePromoOnceAndForAll() {
        launchApp(targeted = 2)
        // The read falls back to 2, the undecided seed, so this check also fails if the launch
        // never stored a decision.
        val decided = prefs("TARGETED").getInt("TARGETED", 2)
        assertTrue(decided == 0 || decided == 1)
        // The promo dialog must be showing exactly when the stored decision is 1.
        assertEquals(decided == 1, ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun thePromoClosesAndFallsBackToTheWebListing() {
        val activity = launchApp(targeted = 1)
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(string(R.string.ad_all_in_one), dialog.findViewById<android.widget.TextView>(R.id.lemon_ad_description_tv).text.toString())
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.all_in_one"))
        val browser = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        }
        // Only a browser resolves the web listing. checkActivities(true) makes starting an intent
        // that nothing resolves throw, so the download button must fall back to the web page.
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, browser)
        shadowOf(activity.application).checkActivities(true)
        dialog.findViewById<android.view.View>(R.id.lemon_ad_download_btn).performClick()
        assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)
        dialog.findViewById<android.view.View>(R.id.lemon_ad_close_btn).performClick()
        assertFalse(dialog.isShowing)
    }
}
