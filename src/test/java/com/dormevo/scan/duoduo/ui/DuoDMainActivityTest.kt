/*
 * Launches the main activity and expects the header to show today's year and month, split from a
 * yyyy-MM format. A click on the mortgage tab must then show a three-page pager in place of the
 * bookkeeping header.
 */
package com.dormevo.scan.duoduo.ui

import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.dormevo.scan.duoduo.R

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DuoDMainActivityTest {

    @Test
    fun startsOnTheMonthViewAndSwitchesToTheMortgagePages() {
        val activity = Robolectric.buildActivity(DuoDMainActivity::class.java).setup().get()
        val month = SimpleDateFormat("yyyy-MM").format(Date()).split("-")
        assertEquals(month[0], activity.findViewById<TextView>(R.id.tv_year).text.toString())
        assertEquals(month[1], activity.findViewById<TextView>(R.id.tv_month).text.toString())

        activity.findViewById<View>(R.id.tv_tab_mortgage).performClick()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals(3, pager.adapter!!.count)
        // isShown also needs every ancestor visible, so this holds whether the header itself or
        // one of its parents was hidden.
        assertEquals(false, activity.findViewById<View>(R.id.rl_account_top).isShown)
        assertEquals(true, pager.isShown)
    }
}
