// Stand-in for comScore's StreamingAnalytics: reports nothing, and keeps the last metadata it was
// given, so that a test can read it. See README.md, "Stand-ins".
package com.comscore.streaming

class StreamingAnalytics {
    companion object {
        @Volatile
        var lastMetadata: Any? = null
            private set
    }

    fun createPlaybackSession() {}

    fun setMetadata(metadata: ContentMetadata) {
        lastMetadata = metadata
    }

    fun setMetadata(metadata: AdvertisementMetadata) {
        lastMetadata = metadata
    }
}
