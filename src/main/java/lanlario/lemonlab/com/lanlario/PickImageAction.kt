/*
 * Opens the system picker for any image type; request code 100 must match the check in
 * onActivityResult.
 */
package lanlario.lemonlab.com.lanlario

import android.content.Intent

class PickImageAction(private val fragment: PicturesFragment) {
    operator fun invoke() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        fragment.startActivityForResult(intent, 100)
    }
}
