/*
 * Drives the bookkeeping screens end to end under Robolectric: the month view, the add screen, the
 * details screen and their date picker dialogs. Clicks are followed by idle, which runs the main
 * looper with the clock moved on. Started screens are built from the captured intent, and their
 * results are handed back by hand. Each check reads the month view as strings, totals first and
 * then each row's texts, along with the list stored under "billInfoList". Tests cover the empty
 * and seeded views, adding, keypad rules, refusal of non-positive amounts, editing, swipe deletion
 * and moving between months.
 */
package com.dormevo.scan.duoduo.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.bean.account.DuoDLocalBillInfo
import com.dormevo.scan.duoduo.ui.DuoDMainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/** The bookkeeping jobs, as a user does them from the launcher's bookkeeping tab. */
@RunWith(RobolectricTestRunner::class)
class DuoDAccountJobsTest {

    /**
     * cur and prev are yyyy-MM keys taken from the real clock when the class is built; prev steps
     * back one calendar month and crosses into the previous year when needed.
     */
    private val format = SimpleDateFormat("yyyy-MM")
    private val cur = format.format(Calendar.getInstance().time)
    private val prev = format.format(Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.time)
    /**
     * substring(5) skips "yyyy-" and keeps the two month digits used in day headers.
     */
    private val mm = cur.substring(5)

    /** Runs what is due and moves the clock on, past the 1 s that drops a repeated click. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * setup() takes the activity through create, start and resume; idle then runs what it posted.
     */
    private fun launch() = Robolectric.buildActivity(DuoDMainActivity::class.java).setup().get().also { idle() }

    /** The screen [from] started, built from that very intent. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): Pair<Intent, T> {
        // Pops the next started intent from the shadow's queue; checking the class stops at once
        // if the wrong screen was opened.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // The new activity is built from that same Intent, so its extras match and handBack can
        // pass the intent back as the request.
        return intent to Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** Hands what [done] finished with back to [to], which started it with [intent]. */
    private fun handBack(to: Activity, intent: Intent, done: Activity) {
        // Results are delivered by hand: the finishing screen's result code and data go to the
        // starter's onActivityResult.
        assertTrue(done.isFinishing)
        shadowOf(to).receiveResult(intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        idle()
    }

    /** Keypad presses: digits, '.', '+', '-', '=' the finish key, 'C' rl_clear. */
    private fun press(add: Activity, keys: String) = keys.forEach {
        // Any other character maps to the id named tv_<char>, so '7' presses tv_7.
        val id = when (it) {
            '.' -> R.id.tv_dot
            '+' -> R.id.tv_plus
            '-' -> R.id.tv_minus
            '=' -> R.id.tv_finish
            'C' -> R.id.rl_clear
            else -> add.resources.getIdentifier("tv_$it", "id", add.packageName)
        }
        add.findViewById<View>(id).performClick()
    }

    /** Turns the wheels of the picker dialog to [date] ("yyyy-MM[-dd]") and confirms. */
    private fun pick(date: String) {
        val dialog = ShadowDialog.getLatestDialog()
        val views = ArrayList<View>()
        // Stops at a NumberPicker, so its inner widgets are not listed as separate views.
        fun collect(v: View) {
            views.add(v)
            if (v is ViewGroup && v !is NumberPicker) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(dialog.window!!.decorView)
        val pickers = views.filterIsInstance<NumberPicker>()
        // zip stops at the shorter list, so "yyyy-MM" sets the first two wheels and leaves any
        // third wheel as it was.
        date.split("-").map { it.toInt() }.zip(pickers).forEach { (value, picker) ->
            val old = picker.value
            picker.value = value
            // Setting value in code does not notify the listener, so the listener is called here
            // for the dialog to record the choice.
            shadowOf(picker).onValueChangeListener.onValueChange(picker, old, value)
        }
        // first throws if no view has the confirm text, which fails the test.
        views.first { it is TextView && it.text == "确定" }.performClick()
        idle()
    }

    private fun openAdd(main: Activity): Pair<Intent, DuoDAppendBillActivity> {
        click(main, R.id.iv_append_bill)
        return follow(main, DuoDAppendBillActivity::class.java)
    }

    /** Adds a bill on the add screen: opened from [main]'s month view, or alone when null. */
    private fun addBill(main: Activity?, radio: Int, keys: String, date: String? = null, remarks: String = "") {
        // Built alone, the add screen has no starter, so there is no intent to hand a result back
        // through.
        val (intent, add) = if (main != null) openAdd(main)
        else null to Robolectric.buildActivity(DuoDAppendBillActivity::class.java).setup().get()
        // The income radio needs the income tab to be shown first.
        if (radio == R.id.rb_income_py) click(add, R.id.ll_income)
        click(add, radio)
        press(add, keys)
        if (date != null) {
            click(add, R.id.tv_time)
            pick(date)
        }
        add.findViewById<EditText>(R.id.et_remarks).setText(remarks)
        // With no operator typed, the finish key saves the bill instead of settling a sum.
        click(add, R.id.tv_finish)
        // A standalone add only checks that the screen closed; the bill is stored all the same,
        // which seed relies on.
        if (main != null) handBack(main, intent!!, add) else assertTrue(add.isFinishing)
    }

    /** Stores two days of this month and one bill of the month before. */
    private fun seed() {
        // Day 02 gets 30 expense and 100 income, and day 01 gets 12.5 expense, so this month
        // totals 100 income and 42.5 expense. The 9 from the month before stays out of this month.
        addBill(null, R.id.rb_cy, "30", "$cur-02")
        addBill(null, R.id.rb_income_py, "100", "$cur-02")
        addBill(null, R.id.rb_ls, "12.5", "$cur-01")
        addBill(null, R.id.rb_jt, "9", "$prev-03")
    }

    private fun stored() = DuoDSharedPreUtils.getInstance().getDataList<DuoDLocalBillInfo>("billInfoList")

    private fun list(main: Activity) = main.findViewById<RecyclerView>(R.id.rv_month_bill)

    /** The month view: "income expense" totals, then each row's texts as shown. */
    private fun monthView(main: Activity): List<String> {
        val rv = list(main)
        // A hidden list counts as no rows; childCount covers only the rows laid out now.
        val rows = if (rv.visibility != View.VISIBLE) emptyList() else (0 until rv.childCount).map { i ->
            val row = rv.getChildAt(i)
            // Day headers and bill rows carry different ids. mapNotNull and the empty filter keep
            // whichever ids a row has, so a header reads "MM月DD日 收入：x 支出：y" and a bill reads "name
            // remarks amount".
            listOf(R.id.tv_day_date, R.id.tv_day_income, R.id.tv_day_expend, R.id.tv_bill_name, R.id.tv_bill_remarks, R.id.tv_bill_amount)
                .mapNotNull { row.findViewById<TextView>(it)?.text?.toString() }.filter { it.isNotEmpty() }.joinToString(" ")
        }
        // The no-bill placeholder must be visible exactly when there are no rows.
        assertEquals(rows.isEmpty(), main.findViewById<View>(R.id.ll_month_no_bill).visibility == View.VISIBLE)
        return listOf(text(main, R.id.tv_income) + " " + text(main, R.id.tv_expend)) + rows
    }

    private val seeded get() = listOf(
        "100 42.5",
        "${mm}月02日 收入：100 支出：30", "餐饮 -30", "工资 +100",
        "${mm}月01日 收入：0 支出：12.5", "零食 -12.5"
    )

    @Test
    fun monthViewShowsTheStoredDaysOrNothing() {
        assertEquals(listOf("0 0"), monthView(launch()))
        seed()
        // A second launch reads storage afresh, so the seeded bills appear.
        assertEquals(seeded, monthView(launch()))
    }

    @Test
    fun addedBillsShowUnderTheirDayAndMonth() {
        val main = launch()
        addBill(main, R.id.rb_cy, "25", "$cur-01", "午饭")
        addBill(main, R.id.rb_income_py, "100", "$cur-01")
        addBill(main, R.id.rb_jt, "9", "$prev-03")
        assertEquals(listOf("100 25", "${mm}月01日 收入：100 支出：25", "餐饮 午饭 -25", "工资 +100"), monthView(main))
        // Storage holds one entry per month, with the older month first even though it was added
        // last.
        assertEquals(listOf(prev, cur), stored()!!.map { it.date })
    }

    @Test
    fun keypadRules() {
        val main = launch()
        val (intent, add) = openAdd(main)
        click(add, R.id.rb_cy)
        fun keys(keys: String): String {
            // Twelve clears bring any earlier amount back to "0" before the new keys are pressed.
            press(add, "C".repeat(12) + keys)
            return text(add, R.id.tv_amount)
        }
        // A pending operator turns the finish key into "=".
        assertEquals("5+3", keys("5+3"))
        assertEquals("=", text(add, R.id.tv_finish))
        press(add, "=")
        assertEquals("8.00", text(add, R.id.tv_amount))
        assertEquals("完成", text(add, R.id.tv_finish))
        assertNull(stored())
        // Two decimals and eight integer digits an operand; a leading zero gives way.
        assertEquals("1.23", keys("1.239"))
        assertEquals("12345678", keys("123456789"))
        assertEquals("1+12345678", keys("1+123456789"))
        assertEquals("1.5+2.34", keys("1.5+2.345"))
        assertEquals("7", keys("07"))
        assertEquals("5+0", keys("5+00"))
        assertEquals("5+7", keys("5+07"))
        // One operator: a new one replaces the last, or first settles what is pending.
        assertEquals("5-", keys("5+-"))
        assertEquals("5+", keys("5-+"))
        assertEquals("7.00+", keys("3+4+"))
        // 5-8= gives -3.00, and +2= then gives -1.00, so a negative result carries on into the
        // next sum.
        assertEquals("-1.00", keys("5-8=+2="))
        // One dot an operand.
        assertEquals("0.", keys("."))
        assertEquals("5+0.", keys("5+."))
        assertEquals("1.", keys("1.."))
        // rl_clear takes the last key back, down to "0" and no further.
        assertEquals("1", keys("12C"))
        // Clearing right after an operator removes the operator, and the finish key reads 完成
        // again.
        assertEquals("12", keys("12+C"))
        assertEquals("完成", text(add, R.id.tv_finish))
        assertEquals("0", keys("5CC"))
        // A tab switch in add mode drops a pending sum: the finish key reads "完成" again. A tap on
        // the tab already shown drops the category too, so it can be picked again.
        for ((tab, radio) in listOf(R.id.ll_income to R.id.rb_lc, R.id.ll_expend to R.id.rb_cy, R.id.ll_expend to R.id.rb_cy)) {
            assertEquals("5+3", keys("5+3"))
            click(add, tab)
            click(add, radio)
            assertEquals(View.VISIBLE, add.findViewById<View>(R.id.ll_append_bill_info).visibility)
            // The pending 5+3 is gone: these keys give 42, the amount the saved bill shows at the
            // end.
            press(add, "42")
            assertEquals("完成", text(add, R.id.tv_finish))
        }
        click(add, R.id.tv_finish)
        handBack(main, intent, add)
        // Index 1, the day header, is left out because no date was picked for this bill.
        assertEquals(listOf("0 42", "餐饮 -42"), monthView(main).filterIndexed { i, _ -> i != 1 })
    }

    @Test
    fun zeroAndNegativeAmountsAreRefused() {
        val (_, add) = openAdd(launch())
        click(add, R.id.rb_cy)
        // Each case ends at zero or below: the empty and dot forms are 0, 5-5= is 0.00 and 3-5= is
        // -2.00.
        for (keys in listOf("", ".", ".0", ".00", "5-5=", "3-5=")) {
            press(add, "C".repeat(6) + keys)
            val toasts = ShadowToast.shownToastCount()
            click(add, R.id.tv_finish)
            // Exactly one new toast must appear for each refused save; the keys label the case
            // that failed.
            assertEquals(keys, toasts + 1, ShadowToast.shownToastCount())
            assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
            assertEquals(false, add.isFinishing)
            assertNull(stored())
        }
    }

    @Test
    fun editFromTheDetailsScreen() {
        seed()
        val main = launch()
        /** Taps the 餐饮 row, edits it with [change] and goes back to the month view. */
        fun edit(amount: String, change: (DuoDAppendBillActivity) -> Unit): DuoDBillDetailsActivity {
            // Child 1 is the 餐饮 row under day 02's header.
            list(main).getChildAt(1).findViewById<View>(R.id.ll_bill_details).performClick()
            idle()
            val (detailsIntent, details) = follow(main, DuoDBillDetailsActivity::class.java)
            assertEquals("餐饮 -$amount", text(details, R.id.tv_bill_name) + " " + text(details, R.id.tv_bill_amount))
            click(details, R.id.tv_edit)
            val (editIntent, edit) = follow(details, DuoDAppendBillActivity::class.java)
            // Opened from details, the screen has isAppend 2 and shows the stored amount without
            // its sign.
            assertEquals(2, edit.isAppend)
            assertEquals(amount, text(edit, R.id.tv_amount))
            change(edit)
            click(edit, R.id.tv_finish)
            // Once this result reaches it, the details screen must show the new values.
            assertEquals(100, shadowOf(edit).resultCode)
            handBack(details, editIntent, edit)
            click(details, R.id.iv_back)
            handBack(main, detailsIntent, details)
            return details
        }

        // The first key replaces the prefilled 30 instead of appending to it, so the bill becomes
        // 8.
        val inPlace = edit("30") { press(it, "8") }
        assertEquals("-8 $cur-02", text(inPlace, R.id.tv_bill_amount) + " " + text(inPlace, R.id.tv_bill_date))
        // The expense total drops from 42.5 to 20.5, that is 8 + 12.5.
        assertEquals(listOf("100 20.5", "${mm}月02日 收入：100 支出：8", "餐饮 -8", "工资 +100", "${mm}月01日 收入：0 支出：12.5", "零食 -12.5"), monthView(main))

        val moved = edit("8") {
            click(it, R.id.tv_time)
            pick("$prev-05")
        }
        assertEquals("-8 $prev-05", text(moved, R.id.tv_bill_amount) + " " + text(moved, R.id.tv_bill_date))
        // Moved to the month before, the bill leaves this month: day 02 keeps only its income, and
        // expense falls to 12.5.
        assertEquals(listOf("100 12.5", "${mm}月02日 收入：100 支出：0", "工资 +100", "${mm}月01日 收入：0 支出：12.5", "零食 -12.5"), monthView(main))
        val before = stored()!!.first { it.date == prev }.jzydHomeBillBean!!
        // The month before now holds 8 + 9 = 17 expense, with the newest day first.
        assertEquals("17", before.totalExpenditureAmount)
        assertEquals(listOf("${prev.substring(5)}月05日 餐饮 8", "${prev.substring(5)}月03日 交通 9"),
            before.dailyBillDetailList!!.flatMap { day -> day.userAccountBooks!!.map { "${day.billDate} ${it.billName} ${it.billAmount}" } })
    }

    @Test
    fun deleteFromTheSwipeMenu() {
        seed()
        val main = launch()
        fun delete(position: Int) {
            // Positions follow the order of the month view, day headers included.
            val row = (list(main).layoutManager!!.findViewByPosition(position) as ViewGroup)
            (row.findViewById<ViewGroup>(R.id.swipe_right).getChildAt(0)).performClick()
            idle()
        }
        // Position 1 is the 餐饮 bill, so expense falls from 42.5 to 12.5.
        delete(1)
        val left = listOf("100 12.5", "${mm}月02日 收入：100 支出：0", "工资 +100", "${mm}月01日 收入：0 支出：12.5", "零食 -12.5")
        assertEquals(left, monthView(main))
        // A bill added where one was deleted is told apart from the others of its day.
        addBill(main, R.id.rb_gw, "7", "$cur-02")
        delete(2)
        // The view matches left again, so position 2 held the new bill of 7 and nothing else.
        assertEquals(left, monthView(main))
        // Position 3 is 零食, the only bill of day 01, and its day header goes with it.
        delete(3)
        assertEquals(listOf("100 0", "${mm}月02日 收入：100 支出：0", "工资 +100"), monthView(main))
        // Position 0 is day 02's header; deleting there empties the month.
        delete(0)
        assertEquals(listOf("0 0"), monthView(main))
    }

    @Test
    fun movesBetweenMonths() {
        seed()
        val main = launch()
        click(main, R.id.ll_month_choose)
        pick(prev)
        assertEquals(prev, text(main, R.id.tv_year) + "-" + text(main, R.id.tv_month))
        assertEquals(listOf("0 9", "${prev.substring(5)}月03日 收入：0 支出：9", "交通 -9"), monthView(main))

        val refresh = main.findViewById<SmartRefreshLayout>(R.id.refresh)
        fun pull(down: Boolean) {
            // Pulling down goes to the following month and pulling up goes to the month before, as
            // the asserts below check.
            if (down) refresh.autoRefresh() else refresh.autoLoadMore()
            idle()
            // Plays the list's slide-in to its end, as a frame would: pulling stays off till then.
            list(main).animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), Transformation())
        }
        pull(down = true)
        assertEquals(seeded, monthView(main))
        pull(down = false)
        assertEquals(prev, text(main, R.id.tv_year) + "-" + text(main, R.id.tv_month))
        assertEquals(listOf("0 9", "${prev.substring(5)}月03日 收入：0 支出：9", "交通 -9"), monthView(main))
    }
}
