// Stand-in for Google Mobile Ads' AdManagerAdRequest: only what the app calls. See README.md, "Stand-ins".
package com.google.android.gms.ads.admanager

class AdManagerAdRequest private constructor() {
    class Builder {
        fun build() = AdManagerAdRequest()
    }
}
