// Stands for com.google.android.gms.ads.MobileAds. Plain stand-in: no ad service is reached.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context, appId: String) {
    }
}
