// Stands for com.google.firebase.firestore.FieldValue. Working replacement: an increment that
// DocumentReference.update adds to the stored number.
package com.google.firebase.firestore

class FieldValue private constructor(internal val increment: Long) {

    companion object {
        @JvmStatic
        fun increment(l: Long): FieldValue = FieldValue(l)
    }
}
