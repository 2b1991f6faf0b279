// Stands for com.google.android.gms.ads.InterstitialAd. Plain stand-in: no ad is ever filled, so
// isLoaded stays false, show() does nothing and the listener is never called.
package com.google.android.gms.ads

import android.content.Context

@Suppress("UNUSED_PARAMETER")
class InterstitialAd(context: Context) {

    var adUnitId: String = ""

    var adListener: AdListener? = null

    val isLoaded: Boolean
        get() = false

    fun loadAd(request: AdRequest) {
    }

    fun show() {
    }
}
