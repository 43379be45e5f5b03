package com.pelreto.rudoplaylist.api.playlists

import org.joda.time.LocalTime

/**
 * A daily window ("HH:mm", begin included, end excluded) in which the channel may not be shown.
 * A window whose end is not after its begin runs past midnight.
 */
data class ChannelBlockedRule(val begin: String?, val end: String?, val image: String?, val reason: String?) {

    fun covers(time: LocalTime): Boolean {
        val from = begin?.let { LocalTime.parse(it) } ?: return false
        val to = end?.let { LocalTime.parse(it) } ?: return false
        return if (from < to) time >= from && time < to else time >= from || time < to
    }
}
