// Stand-in for comScore's streaming AdvertisementMetadata: keeps what it is given.
// See README.md, "Stand-ins".
package com.comscore.streaming

class AdvertisementMetadata private constructor(val mediaType: Int?, val relatedContentMetadata: ContentMetadata?) {
    class Builder {
        private var mediaType: Int? = null
        private var relatedContentMetadata: ContentMetadata? = null

        fun mediaType(type: Int) = apply { mediaType = type }
        fun relatedContentMetadata(metadata: ContentMetadata) = apply { relatedContentMetadata = metadata }
        fun build() = AdvertisementMetadata(mediaType, relatedContentMetadata)
    }
}
