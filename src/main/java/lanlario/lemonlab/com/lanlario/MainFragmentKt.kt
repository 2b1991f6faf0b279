package lanlario.lemonlab.com.lanlario

import android.content.Context
import android.graphics.Color
import android.view.View

import es.dmoral.toasty.Toasty

fun coloredToast(context: Context, withIcon: Boolean, message: String) {

    val preference = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE)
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
        context,
        message,
        R.drawable.ic_action_check,
        color,
        1000, withIcon, true
    ).show()
}

fun copiedItem(context: Context) {
    Toasty.custom(
        context,
        context.getString(R.string.statusCopied),
        R.drawable.ic_copied,
        Color.rgb(142, 68, 173),
        1000, true, true
    ).show()
}

fun favItem(context: Context) {
    Toasty.custom(
        context,
        context.getString(R.string.statusAdded),
        R.drawable.ic_favorite_full,
        Color.rgb(131, 52, 113),
        1000, true, true
    ).show()
}

fun unFavItem(context: Context) {
    Toasty.custom(
        context,
        context.getString(R.string.statusRemoved),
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
