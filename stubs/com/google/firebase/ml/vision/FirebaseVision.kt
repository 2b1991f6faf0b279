// Stands for com.google.firebase.ml.vision.FirebaseVision. Plain stand-in: no labelling model can
// be had here; it only hands out the one stand-in labeler.
package com.google.firebase.ml.vision

import com.google.firebase.ml.vision.label.FirebaseVisionImageLabeler

class FirebaseVision private constructor() {

    /** The same labeler instance every time. */
    val onDeviceImageLabeler: FirebaseVisionImageLabeler = FirebaseVisionImageLabeler()

    companion object {
        private val instance = FirebaseVision()

        @JvmStatic
        fun getInstance(): FirebaseVision = instance
    }
}
