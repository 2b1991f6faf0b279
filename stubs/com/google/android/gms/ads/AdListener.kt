// Stands for com.google.android.gms.ads.AdListener. Plain stand-in: the stand-in ads never fill,
// so nothing ever calls these.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdLoaded() {
    }

    open fun onAdClosed() {
    }
}
