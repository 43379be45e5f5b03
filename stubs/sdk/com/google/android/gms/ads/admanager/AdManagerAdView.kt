// Stand-in for Google Mobile Ads' AdManagerAdView: a plain, empty view that loads no ad.
// See README.md, "Stand-ins".
package com.google.android.gms.ads.admanager

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.AdSize

class AdManagerAdView(context: Context) : FrameLayout(context) {

    var adUnitId: String? = null

    private var adSize: AdSize? = null

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    /** Loads nothing: there is no ad server here. */
    fun loadAd(request: AdManagerAdRequest) {}

    /**
     * Empty, while the SDK's destroy releases the view's ad.
     */
    fun destroy() {}
}
