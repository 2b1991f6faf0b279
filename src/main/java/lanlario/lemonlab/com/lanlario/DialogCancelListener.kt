/*
 * Closes the upload dialog and clears the fragment's picked image, so a later Okay press or upload
 * finds no image.
 */
package lanlario.lemonlab.com.lanlario

import android.app.AlertDialog
import android.view.View

class DialogCancelListener(
    private val showUploadDialog: ShowUploadDialog,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        showUploadDialog.fragment.imageUri = null
    }

}
