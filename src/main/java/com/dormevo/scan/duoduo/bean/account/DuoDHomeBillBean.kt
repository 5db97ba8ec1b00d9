/*
 * One month's bill of an account book, read from and written to a daily_bill row by
 * DuoDDailyBillDao.
 */
package com.dormevo.scan.duoduo.bean.account

/**
 * 一个月的账单：收支合计和按天分组的明细
 */
class DuoDHomeBillBean {
    var id: Long = 0
    var userAccountBooksId: Long = 0
    /**
     * Totals are decimal strings that DuoDDailyBillDao parses with BigDecimal, so they must stay
     * numeric.
     */
    var totalIncomeAmount: String = "0"
    var totalExpenditureAmount: String = "0"
    var lastMonth: String = ""
    var nextMonth: String = ""
    /**
     * Stored as JSON in one column, and a null list stays null in the row.
     */
    var dailyBillDetailList: MutableList<DailyBillDetail>? = null

    /**
     * 一天的账单，billDate 形如 "MM月dd日"
     */
    class DailyBillDetail {
        /**
         * deleteByBillDetailId finds a day by this id.
         */
        var id: Long = 0
        var billDate: String = ""
        var weekFlag: String = ""
        var incomeAmount: String = "0"
        var expenditureAmount: String = "0"
        var userAccountBooks: MutableList<UserAccountBook>? = null

        /**
         * 一笔账，billDate 形如 "yyyy-MM-dd"，billTypeName 为 "收入" 或 "支出"
         */
        class UserAccountBook {
            var id: Long = 0
            var dailyBillId: Long = 0
            var billType: Int = 0
            var billName: String = ""
            var billTypeName: String = ""
            var billDate: String = ""
            var billAmount: String = "0"
            var remarks: String = ""
        }
    }
}
