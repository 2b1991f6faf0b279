// Stands for com.google.firebase.ml.vision.label.FirebaseVisionImageLabeler. Plain stand-in: no
// labelling model can be had, so every image gets no labels, unless a test sets [labels] (set only
// by tests): then every image gets those texts as its labels.
package com.google.firebase.ml.vision.label

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ml.vision.common.FirebaseVisionImage

class FirebaseVisionImageLabeler internal constructor() {

    /** Texts of the labels every image gets. Set only by tests; empty otherwise. */
    @Volatile
    var labels: List<String> = emptyList()

    @Suppress("UNUSED_PARAMETER")
    fun processImage(image: FirebaseVisionImage): Task<List<FirebaseVisionImageLabel>> =
        Tasks.forResult<List<FirebaseVisionImageLabel>>(labels.map { FirebaseVisionImageLabel(it) })
}
