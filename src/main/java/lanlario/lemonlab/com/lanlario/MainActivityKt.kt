package lanlario.lemonlab.com.lanlario

import android.app.Activity

/**
 * Picks one of eight styles: mode selects the dark or light set, color selects within it. setTheme
 * only affects views inflated afterwards, so call it before setContentView.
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
