package com.dormevo.scan.duoduo.bean

/**
 * One month of a repayment plan, all amounts in 万元: the month's payment, its principal and
 * interest parts, and the principal still owed after it.
 */
class DuoDMortgageMonth(
    val monRepay: Double,
    val principal: Double,
    val interest: Double,
    val remainPrincipal: Double
)
