/*
 * Keeps FileDaoBean rows in their own SQLite file. Each method opens the database through the
 * helper, builds columns with values and maps rows back with read.
 */
package com.dormevo.scan.duoduo.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The SQLite table of FileDaoBean rows. Every value goes to SQLite as a parameter.
 */
class FileDao(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT stops ids from being reused after a delete, so a stored id never comes to
        // point at another file.
        db.execSQL(
            "CREATE TABLE $TABLE ($COL_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COL_NAME TEXT, $COL_PATH TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun queryAll(): List<FileDaoBean> {
        val files = ArrayList<FileDaoBean>()
        // Returns an empty list when the table has no rows, and use closes the cursor.
        readableDatabase.query(TABLE, null, null, null, null, null, "$COL_ID ASC").use { cursor ->
            while (cursor.moveToNext()) {
                files.add(read(cursor))
            }
        }
        return files
    }

    fun queryById(id: Int): FileDaoBean? {
        // Returns null when no row has this id.
        return readableDatabase.query(TABLE, null, "$COL_ID = ?", arrayOf(id.toString()), null, null, null)
            .use { cursor -> if (cursor.moveToFirst()) read(cursor) else null }
    }

    /**
     * Returns the new row id, or -1 when the row could not be written. A bean whose id is 0 gets
     * the next free id.
     */
    fun insert(bean: FileDaoBean): Long {
        val values = values(bean)
        // Ids of 0 or below are left to SQLite to assign, so an unsaved bean never claims id 0.
        if (bean.id > 0) {
            values.put(COL_ID, bean.id)
        }
        return writableDatabase.insert(TABLE, null, values)
    }

    /** Returns the number of rows changed. */
    fun update(bean: FileDaoBean): Int {
        // Matches by id only. An unsaved bean with id 0 matches no row and gets 0 back, because
        // insert never stores id 0 and auto-assigned ids start at 1.
        return writableDatabase.update(TABLE, values(bean), "$COL_ID = ?", arrayOf(bean.id.toString()))
    }

    /** Returns the number of rows removed. */
    fun delete(bean: FileDaoBean): Int {
        return writableDatabase.delete(TABLE, "$COL_ID = ?", arrayOf(bean.id.toString()))
    }

    private fun values(bean: FileDaoBean): ContentValues {
        val values = ContentValues()
        values.put(COL_NAME, bean.name)
        values.put(COL_PATH, bean.path)
        return values
    }

    /**
     * Column positions are looked up by name, so a missing column throws IllegalArgumentException.
     */
    private fun read(cursor: Cursor): FileDaoBean {
        return FileDaoBean(
            cursor.getInt(cursor.getColumnIndexOrThrow(COL_ID)),
            cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME)),
            cursor.getString(cursor.getColumnIndexOrThrow(COL_PATH))
        )
    }

    companion object {
        const val DB_NAME = "duod_file.db"
        const val DB_VERSION = 1
        const val TABLE = "file"
        const val COL_ID = "id"
        const val COL_NAME = "name"
        const val COL_PATH = "path"
    }
}
