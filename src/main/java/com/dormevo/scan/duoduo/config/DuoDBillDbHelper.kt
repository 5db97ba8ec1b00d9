/*
 * Creates the bill database file with its two tables the first time the file is opened.
 */
package com.dormevo.scan.duoduo.config

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 记账数据库：bill_detail 每笔账一行，daily_bill 每个账本的月账单一行（按天的明细存为 JSON）
 */
class DuoDBillDbHelper(context: Context) : SQLiteOpenHelper(context, "duod_bill.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out and rejects
        // an insert that repeats an existing id.
        db.execSQL(
            "CREATE TABLE bill_detail (id INTEGER PRIMARY KEY, user_account_books_id INTEGER, " +
                    "bill_type INTEGER, bill_name TEXT, bill_date TEXT, bill_amount TEXT, remarks TEXT)"
        )
        db.execSQL(
            "CREATE TABLE daily_bill (id INTEGER PRIMARY KEY, user_account_books_id INTEGER, " +
                    "total_income_amount TEXT, total_expenditure_amount TEXT, last_month TEXT, " +
                    "next_month TEXT, daily_bill_detail_list TEXT)"
        )
    }

    /**
     * Schema version 1 has no upgrade steps, so raising the version would keep the old tables as
     * they are.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
