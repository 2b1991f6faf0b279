/*
 * Each click builds and shows an alert dialog from the fragment's activity, with the about-us
 * title, the about-us text and an okay button handled by DismissDialogListener.
 */
package lanlario.lemonlab.com.lanlario

import android.app.AlertDialog
import android.view.View

/**
 * Shows the app's about text in a dialog.
 */
class AboutUsListener(private val fragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        AlertDialog.Builder(fragment.activity)
            .setTitle(fragment.getString(R.string.aboutUsTitle))
            .setMessage(fragment.getString(R.string.aboutUsText))
            .setPositiveButton(fragment.getString(R.string.okay), DismissDialogListener)
            .show()
    }
}
