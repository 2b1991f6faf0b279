/*
 * Robolectric tests of the statuses list. openCategory taps a row of the main list, and the
 * helpers read the opened RecyclerView's view types and status texts. Position 1 opens a bundled
 * category built from the sadnessAr array. Position 0 opens users' statuses read from the
 * "ar_texts" Firestore collection, where each document id is the hash code of its text. Tests seed
 * documents before opening, click row buttons, and then check toasts, icons, the Realm favourites
 * and the stored documents.
 */
package lanlario.lemonlab.com.lanlario

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StatusesTest {

    /**
     * Clicks the main-list row at position and idles so the navigation completes. Then returns the
     * statuses fragment's list, which is only in the view tree after that.
     */
    private fun openCategory(activity: MainActivity, position: Int): RecyclerView {
        activity.findViewById<RecyclerView>(R.id.mainFragmentRecyclerView).itemAt(position).performClick()
        idle()
        return activity.findViewById(R.id.statusesFragmentRecyclerView)
    }

    /**
     * The adapter reports each position's view type as a layout id, so banners and status rows can
     * be told apart.
     */
    private fun RecyclerView.types() = (0 until adapter!!.itemCount).map { adapter!!.getItemViewType(it) }

    /**
     * Banner positions are skipped, leaving only the status texts in adapter order.
     */
    private fun RecyclerView.statusTexts() = types().withIndex()
        .filter { it.value != R.layout.banner_adview_item }
        .map { itemAt(it.index).textOf(R.id.status_text) }

    private fun statuses(collection: String) = FirebaseFirestore.getInstance().collection(collection)

    /**
     * Reads back the document keyed by text.hashCode(), the same key used by the seeds and by
     * clearCloud. toObject gives null once the document is gone.
     */
    private fun stored(collection: String, text: String) =
        statuses(collection).document(text.hashCode().toString()).get().result!!.toObject(UserStatus::class.java)

    @Test
    fun aBundledCategoryIsShuffledWithABannerAfterEveryTwelveAndReversedByTheMenu() {
        val activity = launchApp()
        val recycler = openCategory(activity, 1)
        val sadness = strings(R.array.sadnessAr).toList()
        assertEquals(strings(R.array.categoriesAr)[1], activity.supportActionBar!!.title.toString())
        // The 14 bundled texts come shuffled with one banner at adapter position 11, the twelfth
        // row. Because of the shuffle, only the sorted texts are compared.
        assertEquals(List(11) { R.layout.status_item } + R.layout.banner_adview_item + List(3) { R.layout.status_item }, recycler.types())
        assertEquals(sadness.sorted(), recycler.statusTexts().sorted())

        activity.clickMenu(R.id.reverse)
        assertEquals(string(R.string.statusesReversed), latestToast())
        // After the reverse menu item the texts follow the exact reversed array order. The single
        // banner moves to position 7, leaving seven statuses on each side.
        assertEquals(List(7) { R.layout.status_item } + R.layout.banner_adview_item + List(7) { R.layout.status_item }, recycler.types())
        assertEquals(sadness.reversed(), recycler.statusTexts())
    }

    @Test
    fun usersStatusesComeNewestFirstWithBannersFirstAndAfterEveryFifteenAndNoMenu() {
        val activity = launchApp()
        // Fifteen users' statuses, each with status number i and time 1000 * i ms. Only the
        // fifteenth has likes, 4 of them.
        for (i in 1..15) statuses("ar_texts").document("status $i".hashCode().toString())
            .set(UserStatus("status $i", i, if (i == 15) 4 else 0, 1000L * i, 0))
        val recycler = openCategory(activity, 0)
        idle()
        // For users' statuses a banner leads the list and another follows the fifteenth status,
        // giving 17 rows. Position 1 is therefore the first status, the newest one.
        assertEquals(listOf(R.layout.banner_adview_item) + List(15) { R.layout.user_status_item } + R.layout.banner_adview_item, recycler.types())
        val newest = recycler.itemAt(1)
        assertEquals("status 15", newest.textOf(R.id.status_text))
        assertEquals("4", newest.textOf(R.id.likesCount))
        // The time is shown as MM/dd HH:mm in the default locale, here 15000 ms after the epoch. A
        // like count of 0 shows as an empty string.
        assertEquals(SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(Date(15000L)), newest.textOf(R.id.timePosted))
        assertEquals("", recycler.itemAt(2).textOf(R.id.likesCount))
        // Building the options panel by hand shows that the users' category adds no reverse item.
        val menu = RoboMenu(activity)
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
        assertNull(menu.findItem(R.id.reverse))
    }

    @Test
    fun usersStatusesComeByStatusNumberThenTime() {
        val activity = launchApp()
        // "a" has the highest status number, 2, so it comes first despite the oldest time. "b" and
        // "c" tie on 1, and the later time 3000 puts "c" before "b".
        for ((text, number, time) in listOf(Triple("b", 1, 2000L), Triple("a", 2, 1000L), Triple("c", 1, 3000L)))
            statuses("ar_texts").document(text.hashCode().toString()).set(UserStatus(text, number, 0, time, 0))
        val recycler = openCategory(activity, 0)
        assertEquals(listOf("a", "c", "b"), (1..3).map { recycler.itemAt(it).textOf(R.id.status_text) })
    }

    @Test
    fun copyResetsItsIconAndShareSendsTheText() {
        val activity = launchApp()
        val item = openCategory(activity, 1).itemAt(0)
        val text = item.textOf(R.id.status_text)
        item.click(R.id.copy_btn)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(string(R.string.statusCopied), latestToast())
        // Copying swaps the icon to ic_copied. After 500 ms of looper time it is back to ic_copy.
        assertEquals(R.drawable.ic_copied, item.imageOf(R.id.copy_btn))
        idleFor(500)
        assertEquals(R.drawable.ic_copy, item.imageOf(R.id.copy_btn))

        item.click(R.id.share_btn)
        val shared = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals(text, shared.getStringExtra(Intent.EXTRA_TEXT))

        // With activity checking on, Robolectric refuses intents that no activity resolves. The
        // share-to-app button therefore takes the activityNotFound path.
        shadowOf(activity.application).checkActivities(true)
        item.click(R.id.share_btn_toApp)
        assertEquals(string(R.string.activityNotFound), latestToast())
    }

    @Test
    fun theFavouriteButtonTogglesTheStoredSlotAndHideRemovesTheRow() {
        val activity = launchApp()
        val recycler = openCategory(activity, 1)
        val item = recycler.itemAt(0)
        val text = item.textOf(R.id.status_text)
        item.click(R.id.like_status_btn)
        // The first free slot, fav1, takes the text. Liking again clears it back to the empty
        // string.
        assertEquals(text, favorites().fav1)
        assertEquals(string(R.string.statusAdded), latestToast())
        assertEquals(R.drawable.ic_favorite_full, item.imageOf(R.id.like_status_btn))
        item.click(R.id.like_status_btn)
        assertEquals("", favorites().fav1)
        assertEquals(string(R.string.statusRemoved), latestToast())
        assertEquals(R.drawable.ic_favorite, item.imageOf(R.id.like_status_btn))

        item.click(R.id.hide_status_btn)
        // Hiding takes one of the 15 rows (14 statuses plus the banner) out of the adapter.
        assertEquals(14, recycler.adapter!!.itemCount)
    }

    @Test
    fun aFullRecordTakesNoMoreFavourites() {
        val activity = launchApp()
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // Filling all 100 slots leaves none free. A like then only toasts favoritesFull, and both
        // the record and the icon stay as they were.
        repeat(100) { favorites().saveThis("saved $it") }
        realm.commitTransaction()
        val item = openCategory(activity, 1).itemAt(0)
        item.click(R.id.like_status_btn)
        assertEquals(string(R.string.favoritesFull), latestToast())
        assertEquals(R.drawable.ic_favorite, item.imageOf(R.id.like_status_btn))
        assertEquals((0 until 100).map { "saved $it" }, favorites().toList())
    }

    @Test
    fun aUsersStatusIsLikedAndReportedInTheCloudAndGoesAfterFourReports() {
        val activity = launchApp()
        // Seeded with 2 likes and 3 in the last field. A like raises the stored count to 3, a
        // second click lowers it to 2, and one confirmed report then deletes the document.
        statuses("ar_texts").document("liked".hashCode().toString()).set(UserStatus("liked", 0, 2, 1000L, 3))
        val item = openCategory(activity, 0).itemAt(1)
        item.click(R.id.like_status_btn)
        assertEquals(3, stored("ar_texts", "liked")!!.likesCount)
        assertEquals("3", item.textOf(R.id.likesCount))
        item.click(R.id.like_status_btn)
        assertEquals(2, stored("ar_texts", "liked")!!.likesCount)

        item.findViewById<View>(R.id.cardView).performLongClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(string(R.string.statusReported), latestToast())
        assertNull(stored("ar_texts", "liked"))
    }

    @Test
    fun aLikeKeepsWhatOthersSentMeanwhileAndADeletedStatusStaysDeleted() {
        val activity = launchApp()
        val document = statuses("ar_texts").document("shared".hashCode().toString())
        document.set(UserStatus("shared", 0, 0, 1000L, 0))
        val item = openCategory(activity, 0).itemAt(1)
        // The cloud copy changes after the row was bound, so the like builds on the stored values:
        // 5 + 1 gives 6 likes, and the 2 in the last field is kept rather than the row's 0s.
        document.set(UserStatus("shared", 0, 5, 1000L, 2))
        item.click(R.id.like_status_btn)
        assertEquals(UserStatus("shared", 0, 6, 1000L, 2), stored("ar_texts", "shared"))

        // Once the document is deleted, neither a like nor a confirmed report writes it back.
        document.delete()
        item.click(R.id.like_status_btn)
        assertNull(stored("ar_texts", "shared"))
        item.findViewById<View>(R.id.cardView).performLongClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(stored("ar_texts", "shared"))
    }
}
