package lanlario.lemonlab.com.lanlario

import android.content.Context
import android.graphics.Color
import android.view.View

import es.dmoral.toasty.Toasty

fun Context.coloredToast(withIcon: Boolean, message: String) {

    val preference = getSharedPreferences("UserSettings", Context.MODE_PRIVATE)
    // Defaults to "Blue" when unset; valueOf throws if the stored text is not an exact ThemeColor
    // name.
    val theme = preference.getString("ThemeColor", "Blue")!!
    val selectedTheme = ThemeColor.valueOf(theme)
    val color: Int = when (selectedTheme) {
        ThemeColor.Blue -> Color.rgb(71, 71, 135)
        ThemeColor.Red -> Color.rgb(131, 52, 113)
        ThemeColor.Purple -> Color.rgb(142, 68, 173)
        ThemeColor.Green -> Color.rgb(32, 191, 107)
    }

    // The four tints match the four ThemeColor values, so a new color needs a branch here too.
    Toasty.custom(
        this,
        message,
        R.drawable.ic_action_check,
        color,
        1000, withIcon, true
    ).show()
}

fun Context.copiedItem() {
    Toasty.custom(
        this,
        getString(R.string.statusCopied),
        R.drawable.ic_copied,
        Color.rgb(142, 68, 173),
        1000, true, true
    ).show()
}

fun Context.favItem() {
    Toasty.custom(
        this,
        getString(R.string.statusAdded),
        R.drawable.ic_favorite_full,
        Color.rgb(131, 52, 113),
        1000, true, true
    ).show()
}

fun Context.unFavItem() {
    Toasty.custom(
        this,
        getString(R.string.statusRemoved),
        R.drawable.ic_favorite,
        Color.rgb(142, 68, 173),
        1000, true, true
    ).show()
}

/**
 * GONE also removes the view's space from layout, unlike INVISIBLE.
 */
fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}
