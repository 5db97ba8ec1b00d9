package com.dormevo.scan.duoduo.bean

/**
 * Asks the server whether a newer version of the app exists.
 */
data class DuoDSupUpdateRequest(
    val packageName: String = "",
    val versionCode: Int = 0,
    val channel: String = ""
)
