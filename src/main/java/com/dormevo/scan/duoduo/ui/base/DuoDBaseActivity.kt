package com.dormevo.scan.duoduo.ui.base

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

/**
 * Sets the layout, then calls initView and initData in that order.
 */
abstract class DuoDBaseActivity : FragmentActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first, so views exist in initView; initData runs after it.
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
