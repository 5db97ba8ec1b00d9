package com.dormevo.scan.duoduo.bean.base

/**
 * The result of a data call: Success with the data, Error with the exception that ended the call,
 * or ErrorMessage with the message a server answered instead of data.
 */
sealed class DuoDResultDataSup<out T : Any> {

    /** data is null when the server answered success without any data. */
    data class Success<out T : Any>(val data: T?) : DuoDResultDataSup<T>()

    /**
     * Carries the exception that ended the call. Nothing lets it stand for any T.
     */
    data class Error(val exception: Exception) : DuoDResultDataSup<Nothing>()

    data class ErrorMessage(val message: String) : DuoDResultDataSup<Nothing>()
}
