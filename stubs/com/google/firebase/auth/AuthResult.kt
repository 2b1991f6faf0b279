// Stands for com.google.firebase.auth.AuthResult. Plain stand-in: the result of a sign-in of the
// FirebaseAuth stand-in.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?)
