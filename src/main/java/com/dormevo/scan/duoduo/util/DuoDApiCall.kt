package com.dormevo.scan.duoduo.util

import com.dormevo.scan.duoduo.bean.base.DuoDResultDataSup

import kotlinx.coroutines.CancellationException

/**
 * Runs a data call and turns an exception it throws (no server, an HTTP error status, a body that
 * does not parse) into DuoDResultDataSup.Error. Cancellation is passed on, so a cancelled caller
 * stops as usual.
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> DuoDResultDataSup<T>): DuoDResultDataSup<T> {
    return try {
        call()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        DuoDResultDataSup.Error(e)
    }
}
