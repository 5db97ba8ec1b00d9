/*
 * Writes bill_detail rows. update runs at once on the calling thread, while insert does nothing
 * until it is subscribed.
 */
package com.dormevo.scan.duoduo.config

import android.content.ContentValues

import com.dormevo.scan.duoduo.bean.account.DuoDBillDetailBean

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * bill_detail 表：每笔账一行
 */
class DuoDBillDetailDao(private val helper: DuoDBillDbHelper) {

    /**
     * Overwrites every column except id in the row with this id; if no row has that id, nothing
     * changes and nothing is reported.
     */
    fun update(
        id: Long,
        billName: String?,
        billAmount: String?,
        remarks: String?,
        billDate: String?,
        billType: Int,
        userAccountBooksId: Long
    ) {
        val values = ContentValues()
        values.put("bill_name", billName)
        values.put("bill_amount", billAmount)
        values.put("remarks", remarks)
        values.put("bill_date", billDate)
        values.put("bill_type", billType)
        values.put("user_account_books_id", userAccountBooksId)
        helper.writableDatabase.update("bill_detail", values, "id = ?", arrayOf(id.toString()))
    }

    fun insert(bean: DuoDBillDetailBean): Observable<Boolean> {
        // fromCallable runs the insert only when subscribed, on the io scheduler. It emits true
        // when SQLite returned a row id, and false when it returned -1, for example on a duplicate
        // id.
        return Observable.fromCallable {
            val values = ContentValues()
            values.put("id", bean.id)
            values.put("user_account_books_id", bean.userAccountBooksId)
            values.put("bill_type", bean.billType)
            values.put("bill_name", bean.billName)
            values.put("bill_date", bean.billDate)
            values.put("bill_amount", bean.billAmount)
            values.put("remarks", bean.remarks)
            helper.writableDatabase.insert("bill_detail", null, values) != -1L
        }.subscribeOn(Schedulers.io())
    }
}
