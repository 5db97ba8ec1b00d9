package com.dormevo.scan.duoduo.bean.base

/**
 * The envelope the app's own server answers with: a status code, a message and the data.
 */
data class DuoDSupResponse<T>(
    val code: Int = 0,
    val message: String = "",
    val data: T? = null
)
