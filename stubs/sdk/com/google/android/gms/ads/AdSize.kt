// Stand-in for Google Mobile Ads' AdSize (the served SDK lacks the ad manager API): only what the
// app calls. See README.md, "Stand-ins".
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
