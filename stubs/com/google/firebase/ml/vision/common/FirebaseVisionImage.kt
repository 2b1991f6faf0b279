// Stands for com.google.firebase.ml.vision.common.FirebaseVisionImage. Plain stand-in: the
// stand-in labeler does not look at the image, so it keeps nothing of the bitmap.
package com.google.firebase.ml.vision.common

import android.graphics.Bitmap

class FirebaseVisionImage private constructor() {

    companion object {
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromBitmap(bitmap: Bitmap): FirebaseVisionImage = FirebaseVisionImage()
    }
}
