package com.pelreto.rudoplaylist.api.special.network

data class SpecialResponse(val title: String?, val subtitle: String?, val image: String?)
