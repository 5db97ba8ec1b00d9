/*
 * Serializable so it can travel as the "singleBillBean" Intent extra; billType 1 means income.
 */
package com.dormevo.scan.duoduo.bean.account

import java.io.Serializable
import java.math.BigDecimal

/**
 * 编辑后的一笔账，由添加账单页返回给详情页
 */
class DuoDSingleBillBean : Serializable {
    var id: Long = 0
    var billAmount: BigDecimal? = null
    var billDate: String? = null
    var billName: String? = null
    var remarks: String? = null
    var billType: Int = 0
}
