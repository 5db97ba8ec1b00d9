package com.dormevo.scan.duoduo.bean

/**
 * The text read from a photo of a business license.
 */
data class BusinessLicenseResponse(
    val companyName: String? = null,
    val registrationNumber: String? = null,
    val legalRepresentative: String? = null,
    val address: String? = null,
    val validUntil: String? = null
)
