// Stand-in for comScore's StreamingAnalytics: reports nothing, and keeps the last metadata it was
// given and the metadata of each play event, so that a test can read them. See README.md,
// "Stand-ins".
package com.comscore.streaming

class StreamingAnalytics {
    companion object {
        @Volatile
        var lastMetadata: Any? = null
            private set

        /** The metadata in force at each notifyPlay, oldest first. */
        val playedMetadata: MutableList<Any?> = java.util.Collections.synchronizedList(mutableListOf())
    }

    fun createPlaybackSession() {}

    fun setMetadata(metadata: ContentMetadata) {
        lastMetadata = metadata
    }

    fun setMetadata(metadata: AdvertisementMetadata) {
        lastMetadata = metadata
    }

    /**
     * Sends no play event, unlike comScore's notifyPlay; it only appends the metadata last set, so
     * a play before any setMetadata records null.
     */
    fun notifyPlay() {
        playedMetadata += lastMetadata
    }
}
