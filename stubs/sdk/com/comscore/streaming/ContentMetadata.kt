// Stand-in for comScore's streaming ContentMetadata (the served SDK needs a device's native
// library): keeps what it is given. See README.md, "Stand-ins".
package com.comscore.streaming

class ContentMetadata private constructor(val values: Map<String, Any?>) {
    class Builder {
        private val values = mutableMapOf<String, Any?>()

        fun mediaType(type: Int) = apply { values["mediaType"] = type }
        fun publisherName(name: String) = apply { values["publisherName"] = name }
        fun stationTitle(title: String?) = apply { values["stationTitle"] = title }
        fun episodeTitle(title: String) = apply { values["episodeTitle"] = title }
        fun build() = ContentMetadata(values.toMap())
    }
}
