// Stands for com.google.firebase.FirebaseApp. Working replacement: it only keeps the application
// context, which the in-process storage replacement (com.google.firebase.storage) writes under.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(internal val applicationContext: Context) {

    companion object {
        @Volatile
        private var defaultApp: FirebaseApp? = null

        /** Keeps the application context of [context]; a later call replaces it. */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? {
            val app = FirebaseApp(context.applicationContext ?: context)
            defaultApp = app
            return app
        }

        /** The context kept by the last initializeApp call, or null before any. */
        internal fun defaultContext(): Context? = defaultApp?.applicationContext
    }
}
