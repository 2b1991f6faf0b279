// Stands for com.google.android.gms.ads.MobileAds. Plain stand-in: no ad service is reached; it
// only records the app id it was initialized with.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {

    /** The app id of the last initialize call, or null before any. */
    @Volatile
    var appId: String? = null
        private set

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context, appId: String) {
        this.appId = appId
    }
}
