/*
 * Both DAOs share one helper, so they open the same database.
 */
package com.dormevo.scan.duoduo.config

/**
 * 记账数据库的两张表的 Dao
 */
class DuoDDaoSession(helper: DuoDBillDbHelper) {
    val billDetailDao = DuoDBillDetailDao(helper)
    val dailyBillDao = DuoDDailyBillDao(helper)
}
