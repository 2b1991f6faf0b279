// Stands for com.google.android.gms.ads.AdView. Plain stand-in: an empty view that layouts can
// hold; loadAd fills nothing, so the view shows nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @Suppress("UNUSED_PARAMETER")
    fun loadAd(request: AdRequest) {
    }
}
