package com.dormevo.scan.duoduo.dao

/**
 * A saved file: its row id (0 until it is stored), its name and its path on the device.
 */
data class FileDaoBean(
    var id: Int = 0,
    var name: String? = null,
    var path: String? = null
)
