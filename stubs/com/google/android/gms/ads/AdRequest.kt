// Stands for com.google.android.gms.ads.AdRequest. Plain stand-in: a request that carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
