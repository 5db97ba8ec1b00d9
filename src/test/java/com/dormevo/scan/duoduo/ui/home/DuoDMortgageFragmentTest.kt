/*
 * Exercises the three loan calculator pages that the main activity's mortgage tab shows in a
 * ViewPager. Each page has its own fields, a repayment method choice and a start button. calculate
 * types the values, presses start and returns the intent of the result screen it opened, or null
 * when a toast refused the input; result then builds that screen from the intent. The tests check
 * that tab buttons and swipes stay in step with their styling and that each page keeps its own
 * method. They also check each page's refusal messages and the exact figures for single and
 * combined loans under both methods.
 */
package com.dormevo.scan.duoduo.ui.home

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.ui.DuoDMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DuoDMortgageFragmentTest {

    private lateinit var activity: DuoDMainActivity
    private lateinit var pager: ViewPager
    /**
     * Index i of tabs, starts and each field list refers to page i.
     */
    private val tabs = listOf(R.id.mortgage_radio_one, R.id.mortgage_radio_two, R.id.mortgage_radio_three)
    private val starts = listOf(R.id.bt_start_1, R.id.bt_start_2, R.id.bt_start_3)
    private val business = listOf(R.id.et_mor_amount, R.id.et_mor_rate, R.id.et_mor_time)
    private val fund = listOf(R.id.et_mor_provident_fund_amount, R.id.et_mor_provident_fund_rate, R.id.et_mor_provident_fund_time)
    /**
     * Combined page order: business amount and rate, fund amount and rate, then one shared term.
     */
    private val combined = listOf(R.id.et_mor_bus_amount, R.id.et_mor_bus_rate, R.id.et_mor_fund_amount, R.id.et_mor_fund_rate, R.id.et_mor_com_time)

    @Before
    fun openMortgageTab() {
        activity = Robolectric.buildActivity(DuoDMainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_tab_mortgage).performClick()
        pager = activity.findViewById(R.id.viewPager)
        idle()
    }

    /**
     * Runs only what is due now, without moving the clock; click is what moves it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(view: View) {
        // Moves the clock two seconds first, past the one-second window in which
        // DuoDRxUtils.doubleClick drops a repeat click on views that use it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        view.performClick()
        idle()
    }

    /** Shows page [index] by its top button and returns that page's view. */
    private fun page(index: Int): View {
        click(activity.findViewById(tabs[index]))
        // Pager children need not be in page order, so the page is found by its start button.
        return (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.findViewById<View>(starts[index]) != null }
    }

    /** Types [values] into [fields] of page [index], presses 开始计算 and returns the screen it starts, if any. */
    private fun calculate(index: Int, fields: List<Int>, values: List<String>, principal: Boolean = false): Intent? {
        val page = page(index)
        // rb_way_two is the method whose results read 首月月供; rb_way_one, the default, reads 每月月供.
        if (principal) click(page.findViewById(R.id.rb_way_two))
        fields.zip(values).forEach { (id, value) -> page.findViewById<EditText>(id).setText(value) }
        // Cleared so that the toast read afterwards comes from this attempt only.
        ShadowToast.reset()
        click(page.findViewById(starts[index]))
        // Null when nothing was started, which means the input was refused.
        return shadowOf(activity).nextStartedActivity
    }

    private fun result(intent: Intent?): Activity =
        Robolectric.buildActivity(DuoDMortgageResultActivity::class.java, intent!!).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun assertRefusals(index: Int, fields: List<Int>, cases: List<Pair<List<String>, String>>) {
        for ((values, toast) in cases) {
            // A refused case must start nothing and show exactly its toast; the values label the
            // case that failed.
            assertNull(values.toString(), calculate(index, fields, values))
            assertEquals(values.toString(), toast, ShadowToast.getTextOfLatestToast())
        }
    }

    private fun assertMonths(result: Activity, months: Int) =
        assertEquals(months, result.findViewById<RecyclerView>(R.id.rcv_month).adapter!!.itemCount)

    @Test
    fun buttonsAndSwipesSwitchPagesAndEachPageKeepsItsMethod() {
        fun assertShown(index: Int) {
            assertEquals(index, pager.currentItem)
            tabs.forEachIndexed { i, id ->
                val button = activity.findViewById<RadioButton>(id)
                assertEquals(i == index, button.isChecked)
                // The checked tab must be bold and dark and have a bottom compound drawable; the
                // other tabs have none.
                assertEquals(i == index, button.typeface?.style == Typeface.BOLD)
                assertEquals(activity.getColor(if (i == index) R.color.color_484848 else R.color.color_959595), button.currentTextColor)
                val underline = button.compoundDrawables[3] as GradientDrawable?
                assertEquals(if (i == index) 0xFF64DACE.toInt() else null, underline?.color?.defaultColor)
            }
        }
        assertShown(0)
        page(2)
        assertShown(2)
        // Setting currentItem directly acts like a swipe, and the tabs must follow it.
        pager.currentItem = 1
        idle()
        assertShown(1)
        page(0)
        assertShown(0)

        // The method picked on page 0 must not carry over: page 1 still has rb_way_one, and page 0
        // keeps its own choice.
        click(page(0).findViewById(R.id.rb_way_two))
        pager.currentItem = 1
        idle()
        assertTrue(page(1).findViewById<RadioButton>(R.id.rb_way_one).isChecked)
        assertEquals("每月月供", result(calculate(1, fund, listOf("30", "3.25", "20"))).text(R.id.tv_type))
        assertEquals("首月月供", result(calculate(0, business, listOf("100", "4.9", "30"))).text(R.id.tv_type))
    }

    /**
     * Each case breaks one rule: an empty field, a zero term, a malformed number such as "1.", an
     * amount above 9999 or below 1 (in 万元, as the results show), or a term over 30 years.
     */
    @Test
    fun businessPageRefusesBadInput() = assertRefusals(0, business, listOf(
        listOf("", "4.9", "30") to "请输入贷款金额！",
        listOf("100", "", "30") to "请输入利率！",
        listOf("100", "4.9", "") to "请输入贷款年限！",
        listOf("100", "4.9", "0") to "请输入贷款年限！",
        listOf("1.", "4.9", "30") to "输入的数字不合法！",
        listOf("10000", "4.9", "30") to "贷款金额最高为9999w元！",
        listOf("0.5", "4.9", "30") to "贷款金额最低为1w元！",
        listOf("100", "4.9", "31") to "贷款期限最高为30年！",
    ))

    /**
     * Same rules as the business page, except that the fund amount tops out at 100; "3." is also
     * malformed as a rate.
     */
    @Test
    fun fundPageRefusesBadInput() = assertRefusals(1, fund, listOf(
        listOf("", "3.25", "20") to "请输入贷款金额！",
        listOf("30", "", "20") to "请输入利率！",
        listOf("30", "3.25", "") to "请输入贷款年限！",
        listOf("30", "3.25", "0") to "请输入贷款年限！",
        listOf("30", "3.", "20") to "输入的数字不合法！",
        listOf("101", "3.25", "20") to "公积金贷款金额最高为100w元！",
        listOf("0.5", "3.25", "20") to "公积金贷款金额最低为1w元！",
        listOf("30", "3.25", "31") to "贷款期限最高为30年！",
    ))

    /**
     * The two amounts are bounded separately, business 1 to 9999 and fund 1 to 100, under one
     * shared term; ".5", a number starting with a dot, is malformed.
     */
    @Test
    fun combinedPageRefusesBadInput() = assertRefusals(2, combined, listOf(
        listOf("", "4.9", "30", "3.25", "20") to "请输入商业贷款金额！",
        listOf("50", "", "30", "3.25", "20") to "请输入商业贷款利率！",
        listOf("50", "4.9", "", "3.25", "20") to "请输入公积金贷款金额！",
        listOf("50", "4.9", "30", "", "20") to "请输入公积金贷款利率！",
        listOf("50", "4.9", "30", "3.25", "") to "请输入贷款年限！",
        listOf("50", "4.9", "30", "3.25", "0") to "请输入贷款年限！",
        listOf("50", "4.9", ".5", "3.25", "20") to "输入的数字不合法！",
        listOf("10000", "4.9", "30", "3.25", "20") to "商业贷款金额最高为9999w元！",
        listOf("0.5", "4.9", "30", "3.25", "20") to "商业贷款金额最低为1w元！",
        listOf("50", "4.9", "101", "3.25", "20") to "公积金贷款金额最高为100w元！",
        listOf("50", "4.9", "0.5", "3.25", "20") to "公积金贷款金额最低为1w元！",
        listOf("50", "4.9", "30", "3.25", "31") to "贷款期限最多30年！",
    ))

    @Test
    fun singleLoanEqualPaymentsShowsTheMonthlyPaymentAndEveryMonth() {
        val result = result(calculate(0, business, listOf("100", "4.9", "30")))
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.rl_mortgage_result).visibility)
        assertEquals(View.GONE, result.findViewById<View>(R.id.rl_mortgage_result_com).visibility)
        // The annuity formula P·r(1+r)^n/((1+r)^n−1), with P = 1,000,000, r = 4.9%/12 and n = 360,
        // gives an even payment of 5307.27. Interest of 910616.19 is the total repaid less
        // 1,000,000.
        assertEquals(listOf("每月月供", "5307.27", "100万元", "4.9%", "30年", "累计利息(元)：910616.19", "累计还款金额(元)：1910616.19"),
            listOf(R.id.tv_type, R.id.tv_first_pay, R.id.tv_amount, R.id.tv_rate, R.id.tv_time, R.id.tv_extra, R.id.tv_backtotal).map { result.text(it) })
        assertMonths(result, 360)
        val rows = result.findViewById<RecyclerView>(R.id.rcv_month)
        val row = { i: Int, id: Int -> rows.getChildAt(i).findViewById<TextView>(id).text.toString() }
        // First-month interest is 1,000,000 × 4.9% / 12 = 4083.33, and the rest of 5307.27, shown
        // as 1223.93, is principal.
        assertEquals(listOf("1", "5307.27", "1223.93", "4083.33"),
            listOf(R.id.tv_month_num, R.id.tv_month_repay, R.id.tv_month_principal, R.id.tv_month_interest).map { row(0, it) })
        // The last of the 360 months leaves 0.00 owed.
        assertEquals(listOf("360", "0.00"), listOf(R.id.tv_month_num, R.id.tv_month_remain).map { row(359, it) })
    }

    @Test
    fun singleLoanEqualPrincipalShowsTheFirstMonth() {
        val result = result(calculate(0, business, listOf("100", "4.9", "30"), principal = true))
        // The first month is 1,000,000/360 + 4083.33 = 2777.78 + 4083.33 = 6861.11. Interest is
        // 4083.33 × 361/2 = 737041.67, as the balance falls by a 360th each month.
        assertEquals(listOf("首月月供", "6861.11", "累计利息(元)：737041.67", "累计还款金额(元)：1737041.67"),
            listOf(R.id.tv_type, R.id.tv_first_pay, R.id.tv_extra, R.id.tv_backtotal).map { result.text(it) })
        assertMonths(result, 360)
    }

    @Test
    fun combinedLoanEqualPaymentsShowsBothLoans() {
        val result = result(calculate(2, combined, listOf("50", "4.9", "30", "3.25", "20")))
        assertEquals(View.GONE, result.findViewById<View>(R.id.rl_mortgage_result).visibility)
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.rl_mortgage_result_com).visibility)
        // Loans of 50 and 30 万元 are repaid over 240 months; interest of 393713.81 is the total of
        // 1193713.81 less 800,000.
        assertEquals(listOf("每月月供", "4973.81", "50万元", "4.9%", "30万元", "3.25%", "20年", "累计利息(元)：393713.81", "累计还款金额(元)：1193713.81"),
            listOf(R.id.tv_com_type, R.id.tv_first_com_pay, R.id.tv_com_bus_amount, R.id.tv_com_bus_rate, R.id.tv_com_fund_amount,
                R.id.tv_com_fund_rate, R.id.tv_com_fund_time, R.id.tv_com_extra, R.id.tv_com_backtotal).map { result.text(it) })
        assertMonths(result, 240)
    }

    @Test
    fun combinedLoanEqualPrincipalShowsTheFirstMonth() {
        // First month 80/240 + 50·4.9%/12 + 30·3.25%/12 万元; interest (50·4.9% + 30·3.25%)/12 · 241/2 万元.
        val result = result(calculate(2, combined, listOf("50", "4.9", "30", "3.25", "20"), principal = true))
        // The first month is 3333.33 + 2041.67 + 812.50 = 6187.50, and interest is 2854.17 × 120.5
        // = 343927.08.
        assertEquals(listOf("首月月供", "6187.50", "累计利息(元)：343927.08", "累计还款金额(元)：1143927.08"),
            listOf(R.id.tv_com_type, R.id.tv_first_com_pay, R.id.tv_com_extra, R.id.tv_com_backtotal).map { result.text(it) })
        assertMonths(result, 240)
    }
}
