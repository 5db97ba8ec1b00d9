/*
 * Opens the bill database lazily on first use, so DuoDApplication.instance must already be set.
 */
package com.dormevo.scan.duoduo.config

import com.dormevo.scan.duoduo.DuoDApplication

/**
 * 应用配置：记账数据库的访问入口
 */
object DuoDAppConfig {

    private val daoSession by lazy { DuoDDaoSession(DuoDBillDbHelper(DuoDApplication.instance)) }

    fun getDaoInstance(): DuoDDaoSession = daoSession
}
