/*
 * Handles the dialog's Okay button using the fragment's picked image and its approval flag.
 */
package lanlario.lemonlab.com.lanlario

import android.app.AlertDialog
import android.view.View

class DialogOkayListener(private val showUploadDialog: ShowUploadDialog, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A picked but unapproved image is dropped and the dialog stays open. An approved image
        // goes to the upload step before the dialog closes. With no image, the picker opens.
        if (showUploadDialog.fragment.imageOKtoUpload == false && showUploadDialog.fragment.imageUri != null) {
            showUploadDialog.fragment.imageUri = null
        } else if (showUploadDialog.fragment.imageUri != null && showUploadDialog.fragment.imageOKtoUpload) {
            showUploadDialog.userReadyToUpload()
            dialog.dismiss()
        } else
            showUploadDialog.getImage()
    }

}
