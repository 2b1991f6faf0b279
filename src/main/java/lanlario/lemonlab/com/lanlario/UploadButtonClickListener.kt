/*
 * Opens the upload dialog whenever the upload button is tapped.
 */
package lanlario.lemonlab.com.lanlario

import android.view.View

class UploadButtonClickListener(private val showUploadDialog: ShowUploadDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        showUploadDialog()
    }
}
