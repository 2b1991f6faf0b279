// Stands for com.google.firebase.ml.vision.common.FirebaseVisionImage. Plain stand-in: only holds
// the bitmap handed to the stand-in labeler, which does not look at it.
package com.google.firebase.ml.vision.common

import android.graphics.Bitmap

class FirebaseVisionImage private constructor(internal val bitmap: Bitmap) {

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap): FirebaseVisionImage = FirebaseVisionImage(bitmap)
    }
}
