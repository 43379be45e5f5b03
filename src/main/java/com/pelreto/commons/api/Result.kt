package com.pelreto.commons.api

/**
 * Outcome of a RemoteAPI call: exactly these two cases, so a `when` over them needs no else.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
