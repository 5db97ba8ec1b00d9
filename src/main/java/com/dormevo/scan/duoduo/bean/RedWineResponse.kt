package com.dormevo.scan.duoduo.bean

/**
 * The wine recognised from a photo of its label.
 */
data class RedWineResponse(
    val wineName: String? = null,
    val winery: String? = null,
    val country: String? = null,
    val region: String? = null,
    val grape: String? = null,
    val description: String? = null
)
