/*
 * Decides what an Okay press with an approved image leads to.
 */
package lanlario.lemonlab.com.lanlario

import es.dmoral.toasty.Toasty

class UploadOrPickAction(
    private val fragment: PicturesFragment,
    private val uploadNow: UploadImageAction,
    private val getImage: PickImageAction
) {
    operator fun invoke() {
        // Uploads an approved image and opens the picker when nothing is approved. It warns only
        // when approval is set but no image remains.
        if (fragment.imageUri != null && fragment.imageOKtoUpload) {
            uploadNow()
        } else if (fragment.imageOKtoUpload == false) {
            getImage()
        } else {
            Toasty.warning(fragment.context!!, fragment.getString(R.string.noPicChosen), 1000)
                .show()
        }
    }
}
