/*
 * Robolectric tests of the favourites screen. Texts are saved straight into the favourites record
 * inside one Realm transaction, and then the list is checked. Row 0 is a banner and the saved
 * texts follow, newest first. The record keeps empty slots (100 of them once cleared), so reads
 * filter out empty strings. The tests cover removing one text, copying, sharing, removing all,
 * reversing the order and keeping a text across a new app start.
 */
package lanlario.lemonlab.com.lanlario

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    /**
     * saveThis runs between beginTransaction and commitTransaction on the default Realm, so all
     * texts passed in one call are written in a single transaction.
     */
    private fun save(vararg texts: String) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        texts.forEach { favorites().saveThis(it) }
        realm.commitTransaction()
    }

    private fun openFavorites(activity: MainActivity): RecyclerView {
        activity.open(R.id.favoritesFragment)
        return activity.findViewById(R.id.favRecyclerView)
    }

    /**
     * Starts at 1 to skip the banner row, so the result lists the texts in display order.
     */
    private fun RecyclerView.texts() = (1 until adapter!!.itemCount).map { itemAt(it).textOf(R.id.fav_status_text) }

    private fun hint(activity: MainActivity) = activity.findViewById<View>(R.id.hint_textView).visibility

    @Test
    fun theSavedTextsAreListedLastSavedFirstAndOneIsRemoved() {
        val activity = launchApp()
        save("first", "second")
        val recycler = openFavorites(activity)
        assertEquals(R.layout.banner_adview_item, recycler.adapter!!.getItemViewType(0))
        assertEquals(listOf("second", "first"), recycler.texts())
        assertEquals(View.GONE, hint(activity))

        // Row 1 holds the newest text, "second". Removing it must update the record,
        // Statuses.listOfFavorites and the list together.
        recycler.itemAt(1).click(R.id.remove_status_btn)
        assertEquals(string(R.string.statusRemoved), latestToast())
        assertEquals(listOf("first"), favorites().toList().filter { it.isNotEmpty() })
        assertFalse(Statuses.listOfFavorites.contains("second"))
        assertEquals(listOf("first"), recycler.texts())
    }

    @Test
    fun rowsRemovedInAnyOrderTakeTheTappedOneAndTheHintComesBackAfterTheLast() {
        val activity = launchApp()
        save("aa", "bb", "cc", "dd")
        val recycler = openFavorites(activity)
        val kept = { favorites().toList().filter { it.isNotEmpty() } }
        // The list shows dd, cc, bb, aa. Removing row 1 drops dd, and removing row 2 of cc, bb, aa
        // then drops bb. The screen is left with cc, aa and the record with aa, cc, in save order.
        recycler.itemAt(1).click(R.id.remove_status_btn)
        recycler.itemAt(2).click(R.id.remove_status_btn)
        assertEquals(listOf("cc", "aa"), recycler.texts())
        assertEquals(listOf("aa", "cc"), kept())
        // Row 2 is now aa. While cc remains the hint stays hidden, and only removing the last row
        // brings back the hint and its image.
        recycler.itemAt(2).click(R.id.remove_status_btn)
        assertEquals(listOf("cc"), recycler.texts())
        assertEquals(View.GONE, hint(activity))
        recycler.itemAt(1).click(R.id.remove_status_btn)
        assertEquals(listOf<String>(), kept())
        assertEquals(View.VISIBLE, hint(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fav_imageView).visibility)
    }

    @Test
    fun theEmptyHintShowsWhenThereAreNone() {
        val activity = launchApp()
        // With nothing saved, the list keeps a single row.
        assertEquals(1, openFavorites(activity).adapter!!.itemCount)
        assertEquals(View.VISIBLE, hint(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fav_imageView).visibility)
    }

    @Test
    fun aSavedTextIsCopiedAndShared() {
        val activity = launchApp()
        save("to share")
        val item = openFavorites(activity).itemAt(1)
        item.click(R.id.fav_copy)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("to share", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(R.drawable.ic_copied, item.imageOf(R.id.fav_copy))
        // The copied icon reverts by itself once 200 ms of scheduled time has run.
        idleFor(200)
        assertEquals(R.drawable.ic_copy, item.imageOf(R.id.fav_copy))

        item.click(R.id.fav_share)
        assertEquals("to share", shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
        // This share button targets one fixed package rather than a chooser.
        item.click(R.id.FavShare_btn_toApp)
        val toApp = shadowOf(activity).nextStartedActivity
        assertEquals("com.whatsapp", toApp.`package`)
        assertEquals("to share", toApp.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun removeAllAsksFirstThenEmptiesTheRecord() {
        val activity = launchApp()
        save("one", "two")
        val recycler = openFavorites(activity)
        activity.clickMenu(R.id.removeAll)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(string(R.string.areYouSure), shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Clearing empties all 100 slots instead of shrinking the record.
        assertEquals(100, favorites().toList().count { it.isEmpty() })
        // The check accepts either an empty adapter or no adapter at all.
        assertEquals(0, recycler.adapter?.itemCount ?: 0)
        assertEquals(View.VISIBLE, hint(activity))
    }

    @Test
    fun reverseOrderFirstShowsTheStoredOrderThenReversesIt() {
        val activity = launchApp()
        save("aa", "bb", "cc")
        val recycler = openFavorites(activity)
        assertEquals(listOf("cc", "bb", "aa"), recycler.texts())
        // Reversing is a toggle: the first press shows save order and the second press goes back
        // to newest first.
        activity.clickMenu(R.id.reverseOrder)
        assertEquals(string(R.string.statusesReversed), latestToast())
        assertEquals(listOf("aa", "bb", "cc"), recycler.texts())
        activity.clickMenu(R.id.reverseOrder)
        assertEquals(listOf("cc", "bb", "aa"), recycler.texts())
    }

    @Test
    fun aFavouriteOutlastsANewStartOfTheApp() {
        launchApp()
        save("kept")
        (app() as RealmClass).onCreate()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals(listOf("kept"), openFavorites(activity).texts())
    }
}
