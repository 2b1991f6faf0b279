/*
 * The single activity that hosts the navigation graph, the drawer and the theme. onCreate applies
 * the saved theme before super.onCreate and setContentView so that inflation uses it, forces
 * right-to-left layout, then calls setUp. setUp seeds the local store, signs in, and links
 * NavigationUI to the action bar and drawer. The drawer can open only on the start destination and
 * stays locked closed everywhere else.
 */
package lanlario.lemonlab.com.lanlario

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI

import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth

import es.dmoral.toasty.Toasty

import io.realm.Realm

import java.util.UUID

class MainActivity : AppCompatActivity() {
    /**
     * navController and drawerLayout are assigned in setUp; onBackPressed, onOptionsItemSelected
     * and onSupportNavigateUp read them, so they throw if called before setUp runs.
     */
    lateinit var navController: NavController
    lateinit var drawerLayout: DrawerLayout

    private fun loginAsDefaultUser() {
        val firebaseAuth = FirebaseAuth.getInstance()
        // Signs in only when no Firebase user is cached, using credentials from string resources;
        // the returned task is not waited on.
        if (firebaseAuth.currentUser == null) firebaseAuth.signInWithEmailAndPassword(getString(R.string.defaultUserEmail), getString(R.string.defaultUserPassword))
    }

    private fun setAppColor() {
        // valueOf throws IllegalArgumentException if the stored string names no enum constant;
        // when the keys are missing, the defaults are Blue and Light.
        val color = ThemeColor.valueOf(
            getSharedPreferences("UserSettings", Context.MODE_PRIVATE).getString("ThemeColor", "Blue")!!
        )
        val mode = ThemeMode.valueOf(
            getSharedPreferences("UserSettings", Context.MODE_PRIVATE).getString("ThemeMode", "Light")!!
        )
        chooseMode(this, color, mode)
    }

    private fun setUp() {
        storeData()
        loginAsDefaultUser()
        Toasty.Config.getInstance().allowQueue(false).apply()
        drawerLayout = findViewById(R.id.drawer_layout)
        navController = Navigation.findNavController(this, R.id.navHost)
        NavigationUI.setupActionBarWithNavController(this, navController, drawerLayout)
        val navigationView = findViewById<NavigationView>(R.id.navView)
        NavigationUI.setupWithNavController(navigationView, navController)
        // Unlocks the drawer on the graph's start destination and locks it closed on every other
        // destination.
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            if (destination.id == controller.graph.startDestination) drawerLayout.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_UNLOCKED
                )
            else drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    /**
     * On first run, when no Favorites record exists, this creates one and also makes a userID from
     * the first 20 characters of a random UUID, such as the form xxxxxxxx-xxxx-xxxx-x.
     */
    private fun storeData() {
        try {
            val favoritesRealm = Realm.getDefaultInstance()
            if (favoritesRealm.where(Favorites::class.java).findFirst() == null) {
                favoritesRealm.beginTransaction()
                favoritesRealm.createObject(Favorites::class.java)
                favoritesRealm.commitTransaction()
                val editor = getSharedPreferences("UserSettings", Context.MODE_PRIVATE).edit()
                editor.remove("userID")
                editor.putString("userID", UUID.randomUUID().toString().substring(0, 20))
                editor.apply()
            }
            favoritesRealm.close()
        } catch (e: RuntimeException) {
        }
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and navigates only when the drawer is already closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView, or views inflate with
        // the manifest theme.
        setAppColor()
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        MobileAds.initialize(this, "ADMOB_APP_ID_PLACEHOLDER")
        setUp()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // If the item id matches no destination, super hands it on, for example to
        // FragmentEnMain's translate handling.
        return NavigationUI.onNavDestinationSelected(item, navController) || super.onOptionsItemSelected(
            item
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        // Goes up the back stack, or opens the drawer when on a top-level destination.
        return NavigationUI.navigateUp(navController, drawerLayout)
    }

}

/**
 * Maps a color and mode to one of eight styles, for example Green with Dark gives
 * DarkGreenAppTheme, and any mode other than Dark uses the light styles. It must run before the
 * activity inflates its views.
 */
fun chooseMode(activity: Activity, theme: ThemeColor, mode: ThemeMode) {
    val newThemeId: Int = if (mode == ThemeMode.Dark) {
        when (theme) {
            ThemeColor.Blue -> R.style.DarkBlueAppTheme
            ThemeColor.Red -> R.style.DarkRedAppTheme
            ThemeColor.Purple -> R.style.DarkPurpleAppTheme
            ThemeColor.Green -> R.style.DarkGreenAppTheme
        }
    } else {
        when (theme) {
            ThemeColor.Blue -> R.style.BlueAppTheme
            ThemeColor.Red -> R.style.RedAppTheme
            ThemeColor.Purple -> R.style.PurpleAppTheme
            ThemeColor.Green -> R.style.GreenAppTheme
        }
    }
    activity.setTheme(newThemeId)
}
