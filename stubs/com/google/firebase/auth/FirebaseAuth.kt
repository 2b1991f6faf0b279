// Stands for com.google.firebase.auth.FirebaseAuth. Plain stand-in for the sign-in service: any
// email and password sign in at once, with no check, and the user is kept for the process.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    /** Null until signInWithEmailAndPassword is called. */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    @Suppress("UNUSED_PARAMETER")
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val user = FirebaseUser(email, email)
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
