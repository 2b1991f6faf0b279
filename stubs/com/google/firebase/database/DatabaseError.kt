// Stands for com.google.firebase.database.DatabaseError. Plain stand-in: the in-process database
// never cancels a read, so nothing creates one.
package com.google.firebase.database

class DatabaseError(val message: String)
