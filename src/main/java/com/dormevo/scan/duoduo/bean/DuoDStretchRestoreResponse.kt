package com.dormevo.scan.duoduo.bean

/**
 * A stretched photo restored to its proportions, as a Base64 encoded image.
 */
data class DuoDStretchRestoreResponse(
    val image: String? = null
)
