// Stands for com.google.firebase.ml.vision.label.FirebaseVisionImageLabel. Plain stand-in: one label
// text given by the stand-in labeler.
package com.google.firebase.ml.vision.label

class FirebaseVisionImageLabel internal constructor(val text: String)
