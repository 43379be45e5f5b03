package com.pelreto.rudoplaylist.api.special

import com.pelreto.commons.api.RemoteAPI
import com.pelreto.commons.api.Result
import com.pelreto.rudoplaylist.api.special.network.SpecialResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SpecialEventRepository @Inject constructor() {

    /** Emits the special event once, or fails with the API's error. */
    fun getSpecial(): Flow<SpecialResponse> = flow {
        when (val result = RemoteAPI.shared.getSpecial()) {
            is Result.Success -> emit(result.data)
            is Result.Error -> throw result.exception
        }
    }
}
