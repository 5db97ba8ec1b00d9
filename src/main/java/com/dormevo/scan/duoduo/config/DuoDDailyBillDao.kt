/*
 * Stores one month's bill per daily_bill row and uses Gson to turn the day list to and from JSON.
 * insert and update are Observables that run on the io scheduler once subscribed. deleteById,
 * deleteByBillDetailId and queryByBillDateId run at once on the caller's thread. All reads go
 * through query, and every write except deleteById builds its columns with toValues.
 */
package com.dormevo.scan.duoduo.config

import android.content.ContentValues

import com.dormevo.scan.duoduo.bean.account.DuoDHomeBillBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

/**
 * daily_bill 表：每个账本的月账单一行，按天的明细以 JSON 保存
 */
class DuoDDailyBillDao(private val helper: DuoDBillDbHelper) {

    private val gson = Gson()

    /**
     * The full generic type lets Gson build DailyBillDetail objects instead of plain maps.
     */
    private val dailyListType = object : TypeToken<MutableList<DuoDHomeBillBean.DailyBillDetail>>() {}.type

    fun insert(bean: DuoDHomeBillBean): Observable<Boolean> {
        return Observable.fromCallable {
            val values = toValues(bean)
            // toValues leaves id out so that update can reuse it, and insert adds id back here.
            values.put("id", bean.id)
            helper.writableDatabase.insert("daily_bill", null, values) != -1L
        }.subscribeOn(Schedulers.io())
    }

    fun update(bean: DuoDHomeBillBean): Observable<Boolean> {
        return Observable.fromCallable {
            // Emits true only when a row with this id existed and was rewritten.
            helper.writableDatabase.update("daily_bill", toValues(bean), "id = ?", arrayOf(bean.id.toString())) > 0
        }.subscribeOn(Schedulers.io())
    }

    fun deleteById(id: Long) {
        helper.writableDatabase.delete("daily_bill", "id = ?", arrayOf(id.toString()))
    }

    /**
     * Removes the day with this id from every month row and takes its amounts off the totals.
     */
    fun deleteByBillDetailId(dailyBillDetailId: Long) {
        // Reads every row, because the day id is held inside the JSON rather than in a column.
        for (bean in query(null, null)) {
            val dailyList = bean.dailyBillDetailList ?: continue
            val removed = dailyList.filter { it.id == dailyBillDetailId }
            if (removed.isEmpty()) {
                continue
            }
            for (daily in removed) {
                // Example: totals "100.50" and "30.00", with a removed day of income "20.25" and
                // spending "10.00", become "80.25" and "20.00". A non-numeric string throws
                // NumberFormatException.
                bean.totalIncomeAmount = BigDecimal(bean.totalIncomeAmount).subtract(BigDecimal(daily.incomeAmount)).toString()
                bean.totalExpenditureAmount = BigDecimal(bean.totalExpenditureAmount).subtract(BigDecimal(daily.expenditureAmount)).toString()
            }
            dailyList.removeAll(removed)
            // Each changed month row is written back separately, with its shortened list.
            helper.writableDatabase.update("daily_bill", toValues(bean), "id = ?", arrayOf(bean.id.toString()))
        }
    }

    /**
     * Returns the rows of one account book, or an empty list when none match.
     */
    fun queryByBillDateId(billDateId: Long): MutableList<DuoDHomeBillBean>? {
        return query("user_account_books_id = ?", arrayOf(billDateId.toString()))
    }

    private fun query(selection: String?, selectionArgs: Array<String>?): MutableList<DuoDHomeBillBean> {
        val list = ArrayList<DuoDHomeBillBean>()
        // use closes the cursor even if reading a row throws.
        helper.readableDatabase.query("daily_bill", null, selection, selectionArgs, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                val bean = DuoDHomeBillBean()
                bean.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
                bean.userAccountBooksId = cursor.getLong(cursor.getColumnIndexOrThrow("user_account_books_id"))
                bean.totalIncomeAmount = cursor.getString(cursor.getColumnIndexOrThrow("total_income_amount"))
                bean.totalExpenditureAmount = cursor.getString(cursor.getColumnIndexOrThrow("total_expenditure_amount"))
                bean.lastMonth = cursor.getString(cursor.getColumnIndexOrThrow("last_month"))
                bean.nextMonth = cursor.getString(cursor.getColumnIndexOrThrow("next_month"))
                val json = cursor.getString(cursor.getColumnIndexOrThrow("daily_bill_detail_list"))
                // A NULL list column leaves dailyBillDetailList null.
                if (json != null) {
                    bean.dailyBillDetailList = gson.fromJson(json, dailyListType)
                }
                list.add(bean)
            }
        }
        return list
    }

    private fun toValues(bean: DuoDHomeBillBean): ContentValues {
        val values = ContentValues()
        values.put("user_account_books_id", bean.userAccountBooksId)
        values.put("total_income_amount", bean.totalIncomeAmount)
        values.put("total_expenditure_amount", bean.totalExpenditureAmount)
        values.put("last_month", bean.lastMonth)
        values.put("next_month", bean.nextMonth)
        // A null list is stored as NULL, not as the JSON text null.
        values.put("daily_bill_detail_list", bean.dailyBillDetailList?.let { gson.toJson(it) })
        return values
    }
}
