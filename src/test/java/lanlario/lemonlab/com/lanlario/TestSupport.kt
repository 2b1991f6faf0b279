/*
 * Shared helpers for the Robolectric tests: looper idling, and access to the app's preferences,
 * Realm favourites, toasts and resources. launchApp starts the app on an emptied Firestore.
 * Extension functions navigate, click menu entries and lay out RecyclerView rows, and readDatabase
 * reads the realtime database synchronously. Most actions idle the main looper right after, so
 * posted work and listeners have run before the caller asserts.
 */
package lanlario.lemonlab.com.lanlario

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import io.realm.Realm
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Runs the tasks due on the main looper without moving the clock. idleFor also advances the clock,
 * which delayed posts such as the copy icon reset need.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun app(): Context = ApplicationProvider.getApplicationContext()

fun prefs(name: String = "UserSettings"): SharedPreferences =
    app().getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * Expects the single Realm record the first launch creates. The !! fails when it is called before
 * any launch.
 */
fun favorites(): Favorites = Realm.getDefaultInstance().where(Favorites::class.java).findFirst()!!

fun latestToast(): String = ShadowToast.getTextOfLatestToast()

fun string(id: Int): String = app().getString(id)

fun strings(id: Int): Array<String> = app().resources.getStringArray(id)

/**
 * Starts the app as the host would: an install that is not targeted by the promo dialog, an empty
 * cloud (it lives as long as the test process), the manifest's content providers, then the
 * launcher activity through the application class.
 */
fun launchApp(targeted: Int = 0): MainActivity {
    // Committed synchronously, so the activity finds the value during setup.
    prefs("TARGETED").edit().putInt("TARGETED", targeted).commit()
    clearCloud()
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // the favourites cache is read once per process; a test starts a new process's worth of app
    Statuses.listOfFavorites = favorites().toList()
    idle()
    return activity
}

/**
 * Deletes each document of the two status collections and of "pics", addressed by the hash code of
 * its text or imageID. get().result is read with no waiting, so the query task has to be complete
 * on return.
 */
private fun clearCloud() {
    val db = FirebaseFirestore.getInstance()
    for (name in listOf("ar_texts", "en_texts")) {
        for (document in db.collection(name).get().result!!.documents) {
            val status = document.toObject(UserStatus::class.java)!!
            db.collection(name).document(status.text.hashCode().toString()).delete()
        }
    }
    for (document in db.collection("pics").get().result!!.documents) {
        val picture = document.toObject(Picture::class.java)!!
        db.collection("pics").document(picture.imageID.hashCode().toString()).delete()
    }
}

fun MainActivity.open(destination: Int, args: Bundle? = null): Fragment {
    // Idling lets the fragment transaction run, so currentFragment returns the new destination.
    navController.navigate(destination, args)
    idle()
    return currentFragment()
}

/**
 * Destinations live in the nav host's child fragment manager, whose primary navigation fragment is
 * the one shown.
 */
fun MainActivity.currentFragment(): Fragment =
    supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager.primaryNavigationFragment!!

fun MainActivity.clickMenu(id: Int) {
    shadowOf(this).clickMenuItem(id)
    idle()
}

/** The item view at position, scrolled into the window. */
fun RecyclerView.itemAt(position: Int): View {
    // scrollToPosition only records the request. The explicit measure and layout at the current
    // size bind the row, so findViewHolderForAdapterPosition can find it.
    scrollToPosition(position)
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
    layout(left, top, right, bottom)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun View.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun View.textOf(id: Int): String = findViewById<android.widget.TextView>(id).text.toString()

/**
 * Compares icons by the R.drawable id the drawable was created from, read through the Robolectric
 * shadow.
 */
fun View.imageOf(id: Int): Int = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

/** The database node at path, read as the app reads it. */
fun readDatabase(path: String): DataSnapshot {
    // The listener sets read while idle() runs. If onDataChange has not been called by then, the
    // !! throws.
    var read: DataSnapshot? = null
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            read = snapshot
        }

        override fun onCancelled(error: DatabaseError) {
        }
    })
    idle()
    return read!!
}
