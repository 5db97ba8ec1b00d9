/*
 * One bill as a row of bill_detail; DuoDBillDetailDao writes every field into its matching column.
 */
package com.dormevo.scan.duoduo.bean.account

/**
 * 数据库里的一笔账
 */
class DuoDBillDetailBean {
    var id: Long = 0
    var userAccountBooksId: Long = 0
    var billType: Int = 0
    var billName: String? = null
    var billDate: String? = null
    var billAmount: String? = null
    var remarks: String? = null
}
