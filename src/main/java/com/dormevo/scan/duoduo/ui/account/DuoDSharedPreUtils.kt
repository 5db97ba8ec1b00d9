/*
 * Saves and loads lists as JSON strings in one private SharedPreferences file, keyed by tag,
 * through a single instance that is created lazily. setDataList serializes with Gson and commits.
 * getDataList reads the string back and rebuilds a MutableList whose element type comes from the
 * reified type parameter.
 */
package com.dormevo.scan.duoduo.ui.account

import android.content.Context
import android.content.SharedPreferences

import com.dormevo.scan.duoduo.DuoDApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 把列表以 Gson JSON 存进 SharedPreferences
 */
class DuoDSharedPreUtils private constructor() {

    // Looked up on each use, from the application running now, not kept from the first one.
    @PublishedApi
    internal val preferences: SharedPreferences
        get() = DuoDApplication.instance.getSharedPreferences("duod_share_data", Context.MODE_PRIVATE)

    @PublishedApi
    internal val gson = Gson()

    /**
     * Null when the tag was never written. Only T's class reaches the TypeToken, so a generic T
     * loses its own type arguments.
     */
    inline fun <reified T> getDataList(tag: String): MutableList<T>? {
        val json = preferences.getString(tag, null) ?: return null
        return gson.fromJson(json, TypeToken.getParameterized(MutableList::class.java, T::class.java).type)
    }

    fun <T> setDataList(tag: String, list: List<T>) {
        preferences.edit().putString(tag, gson.toJson(list)).commit()
    }

    companion object {
        private val sharedPreUtils by lazy { DuoDSharedPreUtils() }

        fun getInstance(): DuoDSharedPreUtils = sharedPreUtils
    }
}
