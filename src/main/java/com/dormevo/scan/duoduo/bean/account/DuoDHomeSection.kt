/*
 * Wraps either a day or one of its bills as a section item for DuoDAccountMonthBillAapter.
 */
package com.dormevo.scan.duoduo.bean.account

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * 月账单列表的一行：一天的表头，或这一天里的一笔账
 */
class DuoDHomeSection private constructor(
    override val isHeader: Boolean,
    val dailyBillDetailMove: DuoDHomeBillBean.DailyBillDetail?,
    val userAccountBook: DuoDHomeBillBean.DailyBillDetail.UserAccountBook?
) : SectionEntity {

    constructor(isHeader: Boolean, dailyBillDetail: DuoDHomeBillBean.DailyBillDetail) : this(isHeader, dailyBillDetail, null)

    /**
     * Always makes a row, because the adapter reads userAccountBook for rows and
     * dailyBillDetailMove for headers.
     */
    constructor(userAccountBook: DuoDHomeBillBean.DailyBillDetail.UserAccountBook) : this(false, null, userAccountBook)
}
