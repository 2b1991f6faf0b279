// Stands for com.google.firebase.firestore.QuerySnapshot. Working replacement: the documents of a
// collection at the time of the read.
package com.google.firebase.firestore

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)
