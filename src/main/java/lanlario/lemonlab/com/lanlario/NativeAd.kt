/*
 * Supplies a groupie list item that shows a native express ad. Every bind sends a fresh ad
 * request, so a recycled row reloads its ad, and the ad view is switched to software rendering.
 */
package lanlario.lemonlab.com.lanlario

import android.view.View

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.NativeExpressAdView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import kotlinx.android.synthetic.main.native_adview.view.*

class NativeAd : Item<ViewHolder>() {
    override fun getLayout(): Int {
        return R.layout.native_adview
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        val adRequest = AdRequest.Builder().build()
        itemView.nativeAdView.loadAd(adRequest)
        itemView.nativeAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

}
