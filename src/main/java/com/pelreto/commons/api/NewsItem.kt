package com.pelreto.commons.api

data class NewsItem(val category: String?, val title: String?, val image: String?)
