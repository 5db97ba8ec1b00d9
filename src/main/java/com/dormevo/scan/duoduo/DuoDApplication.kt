package com.dormevo.scan.duoduo

import android.app.Application

/**
 * Keeps the application context for the utils that toast and store data.
 */
class DuoDApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set here, so instance can be used by any code that runs after onCreate.
        instance = this
    }

    companion object {
        lateinit var instance: DuoDApplication
    }
}
