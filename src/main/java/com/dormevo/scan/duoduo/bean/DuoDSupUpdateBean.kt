package com.dormevo.scan.duoduo.bean

/**
 * The server's answer to DuoDSupUpdateRequest: the newest version and where to get it.
 */
data class DuoDSupUpdateBean(
    val versionCode: Int = 0,
    val versionName: String = "",
    val downloadUrl: String = "",
    val description: String = "",
    val forceUpdate: Boolean = false
)
