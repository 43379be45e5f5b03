package com.pelreto.commons.api

/**
 * Order of a show's episodes; the lower-case name is what the API takes.
 */
enum class EpisodesOrder {
    NEWEST,
    OLDEST
}

val EpisodesOrder.description: String
    get() = when (this) {
        EpisodesOrder.NEWEST -> "Más recientes"
        EpisodesOrder.OLDEST -> "Más antiguos"
    }
