/*
 * Robolectric tests of the app's start-up. Each test launches MainActivity through launchApp and
 * then checks what the launch left behind: the Realm favourites record, the "UserSettings"
 * preferences, the FirebaseAuth user, the window's layout direction, the navigation destination
 * and the theme. Some tests write preferences or Realm data before or after the launch to see how
 * the activity, or a coloured toast, reacts to them.
 */
package lanlario.lemonlab.com.lanlario

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstLaunchCreatesTheRecordAndShowsTheArabicHome() {
        val activity = launchApp()
        // A first launch creates the Favorites record with 100 slots, all holding the empty
        // string, and stores a user id exactly 20 characters long.
        assertEquals(100, favorites().toList().count { it.isEmpty() })
        assertEquals(20, prefs().getString("userID", "")!!.length)
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        // The decor view is laid out right to left, and the start destination is the Arabic home
        // fragment, titled with R.string.home.
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.window.decorView.layoutDirection)
        assertEquals(R.id.mainFragment, activity.navController.currentDestination!!.id)
        assertEquals(string(R.string.home), activity.supportActionBar!!.title.toString())
    }

    @Test
    fun aLaterLaunchKeepsTheRecordAndTheUserId() {
        launchApp()
        val userID = prefs().getString("userID", "")
        val realm = io.realm.Realm.getDefaultInstance()
        // Realm writes need an open transaction. The second buildActivity then acts as a later
        // launch in the same process, which must neither recreate the record nor replace the id.
        realm.beginTransaction()
        favorites().saveThis("kept")
        realm.commitTransaction()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(userID, prefs().getString("userID", ""))
        assertEquals("kept", favorites().fav1)
    }

    @Test
    fun theDrawerOpensEveryTopScreenAndIsLockedAwayFromHome() {
        val activity = launchApp()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer is unlocked only on the home screen. Every other destination in the loop must
        // leave it locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))
        val menu = activity.findViewById<NavigationView>(R.id.navView).menu
        for (destination in listOf(
            R.id.fragmentEnMain, R.id.favoritesFragment, R.id.picturesFragment, R.id.writeStatusFragment,
            R.id.settingsFragment, R.id.FAQFragment, R.id.mainFragment
        )) {
            // Each entry is fired through the NavigationView's menu. The looper is then idled so
            // the navigation and the fragment's view are complete before the asserts.
            menu.performIdentifierAction(destination, 0)
            idle()
            assertEquals(destination, activity.navController.currentDestination!!.id)
            assertNotNull(activity.currentFragment().view)
            if (destination != R.id.mainFragment) {
                assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
            }
        }
    }

    @Test
    fun theStoredColourAndModePickTheTheme() {
        // Committed before launch so the activity finds "Green" and "Dark" while picking its
        // theme. An isLightTheme value of 0 shows that the dark variant was applied.
        prefs().edit().putString("ThemeColor", "Green").putString("ThemeMode", "Dark").commit()
        val activity = launchApp()
        val value = TypedValue()
        activity.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
        assertEquals(activity.getColor(R.color.green), value.data)
        activity.theme.resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true)
        assertEquals(0, value.data)
    }

    @Test
    fun colouredToastsFollowTheStoredColour() {
        launchApp()
        // The colour changes after the launch, so coloredToast has to read ThemeColor each time it
        // is called. "Red" yields a background of rgb(131, 52, 113).
        prefs().edit().putString("ThemeColor", "Red").commit()
        coloredToast(app(), true, "hello")
        val toast = ShadowToast.getLatestToast()
        assertEquals("hello", latestToast())
        assertEquals(Color.rgb(131, 52, 113), (toast.view!!.background as ColorDrawable).color)
    }
}
