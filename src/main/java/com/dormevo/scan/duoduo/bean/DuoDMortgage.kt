package com.dormevo.scan.duoduo.bean

/**
 * One mortgage calculation as entered on DuoDMortgageFragment: the repayment method ("等额本息" or
 * "等额本金"), the business loan amount (万元) and yearly rate (%), the provident fund loan amount
 * (万元) and yearly rate (%), and the term in years. A single-kind loan leaves the other kind's
 * amount and rate null. Values are the strings the user typed.
 */
class DuoDMortgage(
    val way: String?,
    val busAmount: String?,
    val busRate: String?,
    val fundAmount: String?,
    val fundRate: String?,
    val year: String?
)
