/*
 * Builds and shows the upload dialog on each upload button click, first clearing any earlier
 * picked image.
 */
package lanlario.lemonlab.com.lanlario

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button

class ShowUploadDialog(
    val fragment: PicturesFragment,
    val getImage: PickImageAction,
    val userReadyToUpload: UploadOrPickAction
) {
    operator fun invoke() {
        fragment.imageUri = null
        val dialog = AlertDialog.Builder(fragment.context!!).create()
        val inflater = fragment.layoutInflater
        val dialogView =
            inflater.inflate(R.layout.upload_image_dialog, fragment.view!!.findViewById<ViewGroup>(R.id.writeStatusFragment))
        val cancelButton: Button = dialogView.findViewById(R.id.cancelButton)
        // Stored on the fragment so that a later pick result can preview the image and relabel
        // this button.
        fragment.dialogOkayButton = dialogView.findViewById(R.id.okayButton)
        fragment.dialogChosenImageView = dialogView.findViewById(R.id.chosenImage)
        if (dialogView.visibility != View.VISIBLE)
            fragment.imageUri = null

        // Both listeners keep this object so they can reach the fragment's state and the pick and
        // upload actions.
        cancelButton.setOnClickListener(DialogCancelListener(this, dialog))

        fragment.dialogOkayButton!!.setOnClickListener(DialogOkayListener(this, dialog))
        dialog.setView(dialogView)
        dialog.show()
    }
}
