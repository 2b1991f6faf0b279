/*
 * A list item that shows a banner ad. The ad is requested once, when the item's view holder is
 * created, so bind is left empty and rebinding a recycled holder does not load a new ad.
 */
package lanlario.lemonlab.com.lanlario

import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class AdViewBanner: Item<ViewHolder>() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
    }

    private fun loadAd(adView: AdView){
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun getLayout(): Int {
        return R.layout.banner_adview_item
    }

    /**
     * The AdView is looked up and loaded before the superclass builds the holder around the same
     * view.
     */
    override fun createViewHolder(itemView: View): ViewHolder {
        val adView = itemView.findViewById<AdView>(R.id.adViewBanner)
        loadAd(adView)
        return super.createViewHolder(itemView)
    }
}
