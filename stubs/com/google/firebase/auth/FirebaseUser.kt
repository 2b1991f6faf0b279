// Stands for com.google.firebase.auth.FirebaseUser. Plain stand-in: a signed-in user of the
// FirebaseAuth stand-in, whose id is the email it signed in with.
package com.google.firebase.auth

class FirebaseUser internal constructor(val uid: String, val email: String?)
