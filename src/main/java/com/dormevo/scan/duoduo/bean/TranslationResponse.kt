package com.dormevo.scan.duoduo.bean

/**
 * The text read from a photo and its translation: the languages, both texts, and the photo with
 * the translation drawn over it (Base64), when the server makes one.
 */
data class TranslationResponse(
    val from: String? = null,
    val to: String? = null,
    val sourceText: String? = null,
    val translatedText: String? = null,
    val pastedImage: String? = null
)
