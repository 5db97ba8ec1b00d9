/*
 * A month key paired with that month's bill, kept in local storage.
 */
package com.dormevo.scan.duoduo.bean.account

/**
 * 本地保存的一个月的账单，date 形如 "yyyy-MM"
 */
class DuoDLocalBillInfo {
    var date: String = ""
    var jzydHomeBillBean: DuoDHomeBillBean? = null
}
