// Stands for com.google.firebase.database.ValueEventListener. Working replacement: the callback
// interface of DatabaseReference.addListenerForSingleValueEvent.
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}
