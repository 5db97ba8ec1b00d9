package com.dormevo.scan.duoduo.bean

/**
 * A feedback message the user sends, with how to reach them.
 */
data class DuoDSupFeedbackBean(
    val content: String = "",
    val contact: String = ""
)
