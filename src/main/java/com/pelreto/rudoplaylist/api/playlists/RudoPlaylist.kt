package com.pelreto.rudoplaylist.api.playlists

/**
 * A live channel. stream is the HLS address the player plays; ads, when not blank, is the banner's
 * ad unit id.
 */
data class RudoPlaylist(
    val key_live: String?,
    val name_live: String?,
    val logo: String?,
    val color: String?,
    val ads: String?,
    val active_item_data: ActiveItemData?,
    val stream: String?
) {
    data class ActiveItemData(val title: String?)
}
