package com.dormevo.scan.duoduo.bean

/**
 * A card kind offered for scanning, and whether it is the selected one.
 */
data class DuoDCardTypeBean(
    var name: String,
    var isSelected: Boolean
)
