/*
 * Hosts two tab fragments in one container and switches by showing one and hiding the other, so
 * each fragment keeps its state.
 */
package com.dormevo.scan.duoduo.ui

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.ui.account.DuoDAccountFragment
import com.dormevo.scan.duoduo.ui.base.DuoDBaseActivity
import com.dormevo.scan.duoduo.ui.home.DuoDMortgageFragment
import kotlinx.android.synthetic.main.duod_activity_main.*

/**
 * Start screen: shows the bookkeeping tab or the mortgage tab, one at a time.
 */
class DuoDMainActivity : DuoDBaseActivity() {

    // Array order is tab order: index 0 is bookkeeping and index 1 is mortgage, matching the order
    // of the two tab views in showTab.
    private val fragments = arrayOf<Fragment>(DuoDAccountFragment(), DuoDMortgageFragment())

    override fun setLayoutId() = R.layout.duod_activity_main

    override fun initView(savedInstanceState: Bundle?) {
        showTab(0)
    }

    override fun initData() {
        tv_tab_account.setOnClickListener { showTab(0) }
        tv_tab_mortgage.setOnClickListener { showTab(1) }
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) {
                // A fragment is added only the first time its tab is shown; later switches only
                // show or hide it.
                if (!fragment.isAdded) transaction.add(R.id.fl_main_content, fragment)
                transaction.show(fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        // commitNow applies the switch before the tab styles below are set.
        transaction.commitNow()
        arrayOf<TextView>(tv_tab_account, tv_tab_mortgage).forEachIndexed { i, tab ->
            tab.setTextColor(getColor(if (i == index) R.color.color_484848 else R.color.color_959595))
            tab.typeface = if (i == index) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
