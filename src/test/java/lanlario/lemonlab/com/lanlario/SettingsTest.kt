/*
 * Robolectric tests of the settings screen and its dialogs. They cover the survey dialog that
 * opens with the screen, the theme colour and night mode, cache deletion, and the tip, about-us
 * and privacy dialogs. Theme choices are checked through stored preferences and resolved theme
 * attributes. A restart shows up as a started intent for MainActivity.
 */
package lanlario.lemonlab.com.lanlario

import android.app.AlertDialog
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun openSettings(activity: MainActivity): View = activity.open(R.id.settingsFragment).requireView()

    /**
     * Pops started intents until one targets MainActivity or none are left. True means a restart
     * was requested.
     */
    private fun restartedMainActivity(activity: MainActivity): Boolean =
        generateSequence { shadowOf(activity).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name }

    /**
     * Resolves a theme attribute and returns its raw data, for the colour and isLightTheme checks.
     */
    private fun attribute(activity: MainActivity, id: Int) =
        TypedValue().also { activity.theme.resolveAttribute(id, it, true) }.data

    @Test
    fun theSurveyShowsTheVotesAndSendsOnesOwn() {
        val survey = FirebaseDatabase.getInstance().getReference("Survey")
        // Two existing votes, 2 and 5, give a count of 2 and an average of 3.5 in the dialog text.
        survey.child("voter-a").setValue(2f)
        survey.child("voter-b").setValue(5f)
        val activity = launchApp()
        openSettings(activity)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.survey_after_text, 2, 3.5f), dialog.findViewById<android.widget.TextView>(R.id.surveyText).text.toString())
        // A progress of 70 must be sent as 5, stored under Survey and this install's userID.
        dialog.findViewById<AppCompatSeekBar>(R.id.surveySeekBar).progress = 70
        dialog.findViewById<View>(R.id.sendData).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(5f, readDatabase("Survey/" + prefs().getString("userID", "")).value)
    }

    @Test
    fun theChosenColourIsStoredCheckedAndKeptByNightMode() {
        val activity = launchApp()
        val settings = openSettings(activity)
        settings.click(R.id.colorRed)
        assertEquals("Red", prefs().getString("ThemeColor", ""))
        assertEquals(R.drawable.ic_check_circle, settings.findViewById<View>(R.id.colorRed).tag)
        assertEquals(R.drawable.ic_check_circle, settings.imageOf(R.id.colorRed))
        assertNull(settings.findViewById<View>(R.id.colorBlue).tag)
        // Choosing a colour restarts MainActivity. Only the red swatch carries the check icon, in
        // both its tag and its image.
        assertTrue(restartedMainActivity(activity))

        settings.click(R.id.nightModeSwitch)
        assertTrue(settings.findViewById<SwitchCompat>(R.id.nightModeSwitch).isChecked)
        assertEquals("Dark", prefs().getString("ThemeMode", ""))
        // Night mode keeps red as colorPrimary while switching to a dark theme, where isLightTheme
        // resolves to 0.
        assertEquals(activity.getColor(R.color.red), attribute(activity, androidx.appcompat.R.attr.colorPrimary))
        assertEquals(0, attribute(activity, androidx.appcompat.R.attr.isLightTheme))
        assertTrue(restartedMainActivity(activity))
        settings.click(R.id.nightModeSwitch)
        assertEquals("Light", prefs().getString("ThemeMode", ""))
    }

    @Test
    fun theCacheIsDeletedAndExplained() {
        val activity = launchApp()
        val settings = openSettings(activity)
        File(activity.cacheDir, "cached").writeText("cached")
        settings.click(R.id.deleteCacheButton)
        assertFalse(File(activity.cacheDir, "cached").exists())
        assertEquals(string(R.string.CacheDeleted), latestToast())
        settings.click(R.id.deleteCacheInfoButton)
        val info = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(string(R.string.deleteCacheTextInfo), shadowOf(info).message.toString())
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(info.isShowing)
    }

    @Test
    fun aTipAboutUsAndThePrivacyPolicyShow() {
        val activity = launchApp()
        val settings = openSettings(activity)
        // The tip can be any entry of tips_hints.
        assertTrue(settings.textOf(R.id.hints_textView) in strings(R.array.tips_hints))
        settings.click(R.id.aboutUs)
        assertEquals(string(R.string.aboutUsText), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // The privacy policy opens from the activity's menu, not from the settings view.
        activity.clickMenu(R.id.info)
        assertEquals(string(R.string.privacyPolicyText), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
