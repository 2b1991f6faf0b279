package lanlario.lemonlab.com.lanlario

import android.content.Context

/**
 * Stores the chosen ThemeMode under "ThemeMode" in the "UserSettings" preferences, where
 * MainActivity.setAppColor and SettingsFragment.setUpNightModeSwitch read it.
 */
class NightModeState(private val fragment: SettingsFragment) {
    fun store(mode: ThemeMode) {
        fragment.context!!.getSharedPreferences("UserSettings", Context.MODE_PRIVATE).edit()
            .putString("ThemeMode", mode.name)
            .apply()
    }
}
