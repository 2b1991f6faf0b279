// Stands for com.google.firebase.FirebaseApp. Working replacement: it only keeps the application
// context, which the in-process storage replacement (com.google.firebase.storage) writes under.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(internal val applicationContext: Context) {

    companion object {
        @Volatile
        private var defaultApp: FirebaseApp? = null

        /**
         * Keeps the application context of [context]. Calling it again with the same application
         * gives the same instance; a new application (as in each Robolectric test) replaces it.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? {
            synchronized(this) {
                val appContext: Context = context.applicationContext ?: context
                val current = defaultApp
                if (current != null && current.applicationContext === appContext) {
                    return current
                }
                val app = FirebaseApp(appContext)
                defaultApp = app
                return app
            }
        }

        /** The context kept by the last initializeApp call, or null before any. */
        internal fun defaultContext(): Context? = defaultApp?.applicationContext
    }
}
