/*
 * Provides the screen for adding a new bill or editing a stored one. The user picks income or
 * expense, a category, a date and remarks, and types the amount on an on-screen keypad that can
 * also do one addition or subtraction. The intent extra isAppend sets the mode: 2 edits, anything
 * else adds. initView fills the form from the intent extras in edit mode, and initData wires every
 * click. The amount exists only as the text of tv_amount: appendNumber, dotInput and the plus and
 * minus keys edit that string, calculateNumber folds a pending "a+b" or "a-b" into one two-decimal
 * number, and the finish handler parses it as a BigDecimal. Saving writes the bill detail through
 * billDetailDao, loads the DuoDHomeBillBean for billDateId, lets appendMonthBillDate add the
 * amount to its totals and day entries, and then inserts or updates that bean through
 * dailyBillDao.
 */
package com.dormevo.scan.duoduo.ui.account

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.bean.account.DuoDBillDetailBean
import com.dormevo.scan.duoduo.bean.account.DuoDHomeBillBean
import com.dormevo.scan.duoduo.config.DuoDAppConfig
import com.dormevo.scan.duoduo.ext.loadGG
import com.dormevo.scan.duoduo.ui.base.DuoDBaseActivity
import com.dormevo.scan.duoduo.util.DateUtils
import com.dormevo.scan.duoduo.util.DuoDRxUtils
import com.dormevo.scan.duoduo.util.DuoDStatusBarUtil
import com.dormevo.scan.duoduo.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.duod_ac_add_bill.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * 添加账单
 */

class DuoDAppendBillActivity : DuoDBaseActivity() {

    /**
     * 1 means income and 2 means expense. The category listeners set this value to match their
     * group, and every save branch and appendMonthBillDate use it to choose between the income and
     * expenditure totals.
     */
    var billType = 2//默认支出
    /**
     * Category label stored with the bill. It is set from the chosen radio button, preset from the
     * intent in edit mode, and blanked when the tab is switched in add mode. appendMonthBillDate
     * applies !! to it, so it must be non-null when that method runs.
     */
    var billName: String? = null
    /**
     * Set in yyyy-MM-dd form by initView's default, the tab switches and the date picker.
     * appendMonthBillDate splits it on '-' and compareDate parses it with the same pattern; in
     * edit mode it holds whatever string the intent carried.
     */
    var billDate: String? = null
    /**
     * Resource id of the selected category button, or -1 when none has been chosen. The tab
     * switches use it to uncheck the old button before they clear both groups.
     */
    var chooseCheckedId = -1
    /**
     * 1, the default, adds a bill and 2 edits one. With 2 the tab switches no longer reset the
     * form, and the first keypad press replaces the preloaded amount.
     */
    var isAppend: Int = 1
    /**
     * Id of the bill being edited. It is passed to billDetailDao.update and matched against
     * UserAccountBook ids to find the bill's old entry inside its day.
     */
    var billId: Long = 0L
    /**
     * Key passed to queryByBillDateId, and the userAccountBooksId given to every new summary bean
     * and bill detail.
     */
    var billDateId: Long = 0//对账类型的日期id
    /**
     * In edit mode this selects the bill's day entry in dailyBillDetailList and is passed to the
     * dailyBillDao deletes; in add mode it keeps its starting value.
     */
    var dailyBillId: Long = 0//每天的账本Id
    var chooseMonth: String? = null
    /**
     * True until the first keypad press in edit mode. That press empties the preloaded amount, or
     * sets it to "0" for the dot key, so the user types a fresh value instead of appending to the
     * stored one.
     */
    var isFistEdit = true
    /**
     * Date the bill had when the screen opened. The save compares billDate with it to choose
     * between the changed-date path and the same-date path.
     */
    var billOldDate: String? = null
    /**
     * Display height in pixels, filled in initView. Half of it is the scroll offset used for
     * categories placed lower in the grid.
     */
    var screenHeight: Int = 0
    /**
     * The synthetic view properties used throughout the class, such as tv_amount and scroll, come
     * from this layout.
     */
    override fun setLayoutId(): Int {
        return R.layout.duod_ac_add_bill
    }

    /**
     * Builds and shows a date picker that opens on today and has year, month and day wheels only;
     * the last three false entries of setType turn off hours, minutes and seconds. Calendar months
     * count from 0, so both range bounds fall on the first of January. Picking a date writes it to
     * tv_time for display and to billDate for saving, both in the yyyy-MM-dd form the rest of the
     * class parses.
     */
    private fun showChooseTime() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2100, 0, 1)
        val pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // 选中事件回调
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                // The same formatter produces both strings, so the shown date and the stored date
                // always agree.
                tv_time.text = simpleDateFormat.format(date)
                billDate = simpleDateFormat.format(date)
                MobclickAgent.onEvent(this@DuoDAppendBillActivity, "appendBillDate")
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setTitleSize(20)//标题文字大小
            .setSubCalSize(20)//取消按钮文字大小
            .setTitleText("选择日期")//标题文字
            .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false)//是否循环滚动
            .setTitleColor(resources.getColor(R.color.color_ffffff))//标题文字颜色
            .setCancelColor(resources.getColor(R.color.color333333))//取消按钮文字颜色
            .setSubmitColor(resources.getColor(R.color.color333333))//确定按钮文字颜色
            .setTextColorCenter(resources.getColor(R.color.color333333))//滚轮文字颜色
            .setBgColor(resources.getColor(R.color.color_ffffff))//滚轮背景颜色
            .setDate(selectedDate)// 如果不设置的话，默认是系统时间
            .setRangDate(startDate, endDate)//起始终止年月日设定
            .setLabel("年", "月", "日", "", "", "")//默认设置为年月日时分秒
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false)//是否显示为对话框样式
            .build()

        pvTime.show()
    }

    /**
     * Starts the screen on the expense tab with today as billDate. In edit mode (isAppend == 2) it
     * then refills the form from intent extras, checks the category button that matches billName,
     * and shows the details panel so the bill can be saved again.
     */
    override fun initView(savedInstanceState: Bundle?) {
        DuoDStatusBarUtil.setPaddingSmart(this, rl_title)
        // When the soft keyboard opens while the details panel is showing, the keypad row
        // ll_bottom is hidden and the remarks cursor is shown; closing the keyboard reverses both.
        // While the panel is hidden the callback changes nothing.
        DuoDAndroidBugInputBoxAndSoftKeyboard.assistActivity(this, true, object :
            DuoDAndroidBugInputBoxAndSoftKeyboard.OnChangeListener {
            override fun showChange(isShow: Boolean) {
                if (ll_append_bill_info.visibility == View.VISIBLE) {
                    if (isShow) {
                        ll_bottom.visibility = View.GONE
                        et_remarks.isCursorVisible = true
                    } else {
                        ll_bottom.visibility = View.VISIBLE
                        et_remarks.isCursorVisible = false
                    }
                }
            }
        })
        // The height is read here, before any of the category scrolls below, because the edit-mode
        // scrolls posted further down use it.
        val metrics = DisplayMetrics()
        windowManager.getDefaultDisplay().getMetrics(metrics)
        screenHeight = metrics.heightPixels

        // Expense is the default tab: it gets the underline view and bold text, the expense
        // categories are shown, and the details panel stays hidden until a category is picked.
        view_expend.visibility = View.VISIBLE
        view_income.visibility = View.INVISIBLE
        tv_expend.typeface = Typeface.DEFAULT_BOLD
        tv_income.typeface = Typeface.DEFAULT
        mrg_expend.visibility = View.VISIBLE
        mrg_income.visibility = View.GONE
        ll_append_bill_info.visibility = View.GONE

        // Today is the default date in both modes; edit mode overwrites it from the extras below.
        val mDate = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        tv_time.text = simpleDateFormat.format(mDate.time)
        billDate = simpleDateFormat.format(mDate.time)
        // Missing extras fall back to add mode and zero ids.
        isAppend = intent.getIntExtra("isAppend", 1)
        billId = intent.getLongExtra("billId", 0L)
        billDateId = intent.getLongExtra("billDateId", 0)
        // Edit mode refills the form from the stored bill. billAmount, billDate and remarks are
        // copied straight from the extras.
        if (isAppend == 2) {
            val chooseMonth = intent.getStringExtra("chooseMonth")
            if(chooseMonth != null){
                this.chooseMonth = chooseMonth
            }
            billName = intent.getStringExtra("billName")
            val billAmount = intent.getStringExtra("billAmount")
            tv_amount.text = billAmount
            billDate = intent.getStringExtra("billDate")
            // Kept so that the save can tell whether the user moved the bill to another day.
            billOldDate = billDate
            tv_time.text = billDate
            val remarks = intent.getStringExtra("remarks")
            et_remarks.setText(remarks)
            val billTypeName = intent.getStringExtra("billTypeName")
            dailyBillId = intent.getLongExtra("dailyBillId", 0L)
            // Any billTypeName other than "支出", including a missing one, is treated as income.
            if (billTypeName == "支出") {
                billType = 2
                // Hiding the other tab keeps the bill's type fixed while editing. The tab handlers
                // also skip their reset in this mode.
                ll_income.visibility = View.GONE
                view_expend.visibility = View.GONE
                view_income.visibility = View.INVISIBLE
                tv_expend.typeface = Typeface.DEFAULT_BOLD
                tv_income.typeface = Typeface.DEFAULT
                mrg_expend.visibility = View.VISIBLE
                mrg_income.visibility = View.GONE
                // Maps the stored name back to its button, and a name the table does not hold
                // falls back to the first button of the group. Several buttons that sit lower in
                // the grid also move the page: some jump to the bottom through scrollToShow,
                // others scroll down by half a screen after a 300 ms delay.
                val checkedId: Int = when (billName) {
                    "餐饮" -> {
                        R.id.rb_cy
                    }
                    "零食" -> {
                        R.id.rb_ls
                    }
                    "购物" -> {
                        R.id.rb_gw
                    }
                    "礼金" -> {
                        scrollToShow()
                        R.id.rb_expend_lj
                    }
                    "服饰" -> {
                        R.id.rb_fs
                    }
                    "美容" -> {
                        R.id.rb_mr
                    }
                    "长辈" -> {
                        R.id.rb_zb
                    }
                    "水果" -> {
                        R.id.rb_sg
                    }
                    "蔬菜" -> {
                        R.id.rb_sc
                    }
                    "亲友" -> {
                        scrollToShow()
                        R.id.rb_qy
                    }
                    "交通" -> {
                        R.id.rb_jt
                    }
                    "汽车" -> {
                        scrollToShow()
                        R.id.rb_qc
                    }
                    "住房" -> {
                        R.id.rb_zf
                    }
                    "居家" -> {
                        R.id.rb_jj
                    }
                    "宠物" -> {
                        scrollToShow()
                        R.id.rb_cw
                    }
                    "运动" -> {
                        R.id.rb_yd
                    }
                    "通讯" -> {
                        R.id.rb_tx
                    }
                    "孩子" -> {
                        R.id.rb_hz
                    }
                    "医疗" -> {
                        scrollToShow()
                        R.id.rb_yil
                    }
                    "日用" -> {
                        R.id.rb_ry
                    }
                    "书籍" -> {
                        scrollToShow()
                        R.id.rb_shuj
                    }
                    "学习" -> {
                        scrollToShow()
                        R.id.rb_xx
                    }
                    "数码" -> {
                        // scrollBy is relative and runs 300 ms later, so it adds half of
                        // screenHeight to whatever offset the view has then. For example, a
                        // 2000-pixel-tall screen moves the view 1000 pixels down.
                        scroll.postDelayed(object : Runnable {
                            override fun run() {
                                scroll.scrollBy(0, screenHeight / 2)
                            }
                        }, 300)
                        R.id.rb_sm
                    }
                    "旅行" -> {
                        scroll.postDelayed(object : Runnable {
                            override fun run() {
                                scroll.scrollBy(0, screenHeight / 2)
                            }
                        }, 300)
                        R.id.rb_lx
                    }
                    "烟酒" -> {
                        scroll.postDelayed(object : Runnable {
                            override fun run() {
                                scroll.scrollBy(0, screenHeight / 2)
                            }
                        }, 300)
                        R.id.rb_yj
                    }
                    "社交" -> {
                        scroll.postDelayed(object : Runnable {
                            override fun run() {
                                scroll.scrollBy(0, screenHeight / 2)
                            }
                        }, 300)
                        R.id.rb_sj
                    }
                    "娱乐" -> {
                        R.id.rb_yl
                    }
                    "礼物" -> {
                        scrollToShow()
                        R.id.rb_lw
                    }
                    "维修" -> {
                        scrollToShow()
                        R.id.rb_wx
                    }
                    "办公" -> {
                        scrollToShow()
                        R.id.rb_bg
                    }
                    "快递" -> {
                        scrollToShow()
                        R.id.rb_kd
                    }
                    "捐赠" -> {
                        scrollToShow()
                        R.id.rb_jz
                    }
                    "其他" -> {
                        scrollToShow()
                        R.id.rb_expend_qt
                    }
                    else -> {
                        R.id.rb_cy
                    }
                }
                // The button is checked, its id is recorded in chooseCheckedId, and the group is
                // given the same id through setMCheckedId, so the three values agree.
                findViewById<RadioButton>(checkedId).setChecked(true)
                chooseCheckedId = checkedId
                mrg_expend.setMCheckedId(checkedId)
            } else {
                // Mirror of the expense branch for the five income categories, with 工资 as the
                // fallback for an unknown name.
                billType = 1
                ll_expend.visibility = View.GONE
                view_expend.visibility = View.INVISIBLE
                view_income.visibility = View.GONE
                tv_expend.typeface = Typeface.DEFAULT
                tv_income.typeface = Typeface.DEFAULT_BOLD
                mrg_expend.visibility = View.GONE
                mrg_income.visibility = View.VISIBLE
                val checkedId: Int = when (billName) {
                    "工资" -> {
                        R.id.rb_income_py
                    }
                    "理财" -> {
                        R.id.rb_lc
                    }
                    "兼职" -> {
                        R.id.rb_jianz
                    }
                    "礼金" -> {
                        R.id.rb_income_lj
                    }
                    "其他" -> {
                        R.id.rb_income_qt
                    }
                    else -> {
                        R.id.rb_income_py
                    }
                }
                findViewById<RadioButton>(checkedId).setChecked(true)
                chooseCheckedId = checkedId
                mrg_income.setMCheckedId(checkedId)
            }
            // Showing the panel also passes the finish key's category check, so an edited bill can
            // be saved without picking its type again.
            ll_append_bill_info.visibility = View.VISIBLE
        }
    }
    /**
     * Posts a scroll to the bottom.
     */
    fun scrollToShow(){
        // fullScroll with FOCUS_DOWN jumps to the end of the scroll content. Because it is posted,
        // the scroll runs later on the UI thread instead of during the current call.
        scroll.post(object : Runnable{
            override fun run() {
                scroll.fullScroll(View.FOCUS_DOWN)
            }
        })
    }

        /**
         * Wires every control: the tab switches, the two category groups, the date label, the
         * digit, dot, plus and minus keys, backspace and the finish key. All handlers share the
         * activity's fields and read or rewrite the amount as tv_amount's text.
         */
        override fun initData() {
            iv_back.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
            // In add mode, switching tabs resets the whole form before the visuals change:
            // selection, details panel, name, remarks, amount "0", finish label and today's date.
            // In edit mode only the visuals change. The "expend" analytics event is logged on
            // every press.
            ll_expend.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadGG(this@DuoDAppendBillActivity) {}
                    MobclickAgent.onEvent(this@DuoDAppendBillActivity, "expend")
                    if (isAppend != 2) {
                        billType = 2
                        // Only a recorded id can be unchecked, since -1 means no button was ever
                        // chosen. Both groups are cleared because the old choice may sit in either
                        // one.
                        if (chooseCheckedId != -1) {
                            findViewById<RadioButton>(chooseCheckedId).isChecked = false
                            mrg_income.setMCheckedId(-1)
                            mrg_expend.setMCheckedId(-1)
                        }
                        // Hiding the panel forces a new category pick before the finish key will
                        // save.
                        ll_append_bill_info.visibility = View.GONE
                        billName = ""
                        et_remarks.setText("")
                        // Back to the "0" placeholder, which appendNumber replaces with the first
                        // digit typed.
                        tv_amount.text = "0"
                        tv_finish.text = "完成"
                        val mDate = Calendar.getInstance()
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                        tv_time.text = simpleDateFormat.format(mDate.time)
                        billDate = simpleDateFormat.format(mDate.time)
                    }
                    view_expend.visibility = View.VISIBLE
                    view_income.visibility = View.INVISIBLE
                    tv_expend.typeface = Typeface.DEFAULT_BOLD
                    tv_income.typeface = Typeface.DEFAULT
                    mrg_expend.visibility = View.VISIBLE
                    mrg_income.visibility = View.GONE
                }
            })
            // Same reset as the expense tab, but it sets billType to 1, shows the income group and
            // logs "income".
            ll_income.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadGG(this@DuoDAppendBillActivity) {}
                    MobclickAgent.onEvent(this@DuoDAppendBillActivity, "income")
                    if (isAppend != 2) {
                        billType = 1
                        if (chooseCheckedId != -1) {
                            findViewById<RadioButton>(chooseCheckedId).isChecked = false
                            mrg_income.setMCheckedId(-1)
                            mrg_expend.setMCheckedId(-1)
                        }
                        billName = ""
                        et_remarks.setText("")
                        tv_amount.text = "0"
                        tv_finish.text = "完成"
                        val mDate = Calendar.getInstance()
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                        tv_time.text = simpleDateFormat.format(mDate.time)
                        billDate = simpleDateFormat.format(mDate.time)
                        ll_append_bill_info.visibility = View.GONE
                    }
                    view_expend.visibility = View.INVISIBLE
                    view_income.visibility = View.VISIBLE
                    tv_expend.typeface = Typeface.DEFAULT
                    tv_income.typeface = Typeface.DEFAULT_BOLD
                    mrg_expend.visibility = View.GONE
                    mrg_income.visibility = View.VISIBLE
                }
            })

            // Each pick records the button id, forces billType to 2 and sets billName to the
            // button's label. These labels are the values that get stored, and they must match the
            // strings in initView's reverse mapping. Any pick also shows the details panel, which
            // the finish key requires.
            mrg_expend.setOnCheckedChangeListener(object : DuoDMultiLineRadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: DuoDMultiLineRadioGroup?, checkedId: Int) {
                    MobclickAgent.onEvent(this@DuoDAppendBillActivity, "expendType")
                    chooseCheckedId = checkedId
                    billType = 2
                    when (checkedId) {
                        R.id.rb_cy -> {
                            billName = "餐饮"
                        }
                        R.id.rb_ls -> {
                            billName = "零食"
                        }
                        R.id.rb_gw -> {
                            billName = "购物"
                        }
                        R.id.rb_expend_lj -> {
                            billName = "礼金"
                            scrollToShow()
                        }
                        R.id.rb_fs -> {
                            billName = "服饰"
                        }
                        R.id.rb_mr -> {
                            billName = "美容"
                        }
                        R.id.rb_zb -> {
                            billName = "长辈"
                        }
                        R.id.rb_sg -> {
                            billName = "水果"
                        }
                        R.id.rb_sc -> {
                            billName = "蔬菜"
                        }
                        R.id.rb_qy -> {
                            billName = "亲友"
                            scrollToShow()
                        }
                        R.id.rb_jt -> {
                            billName = "交通"
                        }
                        // scrollTo is absolute: it places the view at half of screenHeight
                        // whatever its current offset, unlike the relative scrollBy used when a
                        // bill is opened for editing.
                        R.id.rb_qc -> {
                            billName = "汽车"
                            scroll.scrollTo(0, screenHeight / 2)
                        }
                        R.id.rb_zf -> {
                            billName = "住房"
                        }
                        R.id.rb_jj -> {
                            billName = "居家"
                        }
                        R.id.rb_cw -> {
                            billName = "宠物"
                            scrollToShow()
                        }
                        R.id.rb_yd -> {
                            billName = "运动"
                        }
                        R.id.rb_tx -> {
                            billName = "通讯"
                        }
                        R.id.rb_hz -> {
                            billName = "孩子"
                        }
                        R.id.rb_yil -> {
                            billName = "医疗"
                            scroll.scrollTo(0, screenHeight / 2)
                        }
                        R.id.rb_ry -> {
                            billName = "日用"
                        }
                        R.id.rb_shuj -> {
                            billName = "书籍"
                            scroll.scrollTo(0, screenHeight / 2)
                        }
                        R.id.rb_xx -> {
                            billName = "学习"
                            scroll.scrollTo(0, screenHeight / 2)
                        }
                        R.id.rb_sm -> {
                            billName = "数码"
                            scroll.scrollTo(0, screenHeight / 2)
                        }
                        R.id.rb_lx -> {
                            billName = "旅行"
                            scroll.scrollTo(0, screenHeight / 2)
                        }
                        R.id.rb_yl -> {
                            billName = "娱乐"
                        }
                        R.id.rb_lw -> {
                            billName = "礼物"
                            scrollToShow()
                        }
                        R.id.rb_wx -> {
                            billName = "维修"
                            scrollToShow()
                        }
                        R.id.rb_bg -> {
                            billName = "办公"
                            scrollToShow()
                        }
                        R.id.rb_expend_qt -> {
                            billName = "其他"
                            scrollToShow()
                        }
                        R.id.rb_kd -> {
                            billName = "快递"
                            scrollToShow()
                        }
                        R.id.rb_jz -> {
                            billName = "捐赠"
                            scrollToShow()
                        }
                        R.id.rb_yj -> {
                            billName = "烟酒"
                            scroll.scrollTo(0, screenHeight / 2)
                        }
                        R.id.rb_sj -> {
                            billName = "社交"
                            scroll.scrollTo(0, screenHeight / 2)
                        }
                        else -> {
                            // An id missing from the table leaves an empty name, but the panel
                            // still opens.
                            billName = ""
                        }
                    }
                    ll_append_bill_info.visibility = View.VISIBLE
                }
            })
            // Income picks force billType to 1 and map five buttons to their labels; any other id
            // gives an empty name. The details panel is shown after every pick.
            mrg_income.setOnCheckedChangeListener(object : DuoDMultiLineRadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: DuoDMultiLineRadioGroup?, checkedId: Int) {
                    MobclickAgent.onEvent(this@DuoDAppendBillActivity, "incomeType")
                    chooseCheckedId = checkedId
                    billType = 1
                    billName = when (checkedId) {
                        R.id.rb_income_py -> {
                            "工资"
                        }
                        R.id.rb_lc -> {
                            "理财"
                        }
                        R.id.rb_jianz -> {
                            "兼职"
                        }
                        R.id.rb_income_lj -> {
                            "礼金"
                        }
                        R.id.rb_income_qt -> {
                            "其他"
                        }
                        else -> {
                            ""
                        }
                    }
                    ll_append_bill_info.visibility = View.VISIBLE
                }
            })
            // The date label opens the picker through DuoDRxUtils.doubleClick rather than through
            // a plain click listener.
            DuoDRxUtils.doubleClick(tv_time, object : DuoDRxUtils.OnEvent {
                override fun onEventClick() {
                    showChooseTime()
                }
            })
            // All ten digit keys follow one pattern. In edit mode the first press clears the
            // preloaded amount and clears isFistEdit; for example, "35.00" followed by 7 becomes
            // "7". Every later press, and every press in add mode, goes straight to appendNumber.
            tv_0.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isAppend == 2) {
                        if (isFistEdit) {
                            isFistEdit = false
                            tv_amount.text = ""
                            appendNumber("0")
                        } else {
                            appendNumber("0")
                        }
                    } else {
                        appendNumber("0")
                    }
                }
            })
            tv_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isAppend == 2) {
                        if (isFistEdit) {
                            isFistEdit = false
                            tv_amount.text = ""
                            appendNumber("1")
                        } else {
                            appendNumber("1")
                        }
                    } else {
                        appendNumber("1")
                    }
                }
            })
            tv_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isAppend == 2) {
                        if (isFistEdit) {
                            isFistEdit = false
                            tv_amount.text = ""
                            appendNumber("2")
                        } else {
                            appendNumber("2")
                        }
                    } else {
                        appendNumber("2")
                    }
                }
            })
            tv_3.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isAppend == 2) {
                        if (isFistEdit) {
                            isFistEdit = false
                            tv_amount.text = ""
                            appendNumber("3")
                        } else {
                            appendNumber("3")
                        }
                    } else {
                        appendNumber("3")
                    }
                }
            })
            tv_4.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isAppend == 2) {
                        if (isFistEdit) {
                            isFistEdit = false
                            tv_amount.text = ""
                            appendNumber("4")
                        } else {
                            appendNumber("4")
                        }
                    } else {
                        appendNumber("4")
                    }
                }
            })
            tv_5.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isAppend == 2) {
                        if (isFistEdit) {
                            isFistEdit = false
                            tv_amount.text = ""
                            appendNumber("5")
                        } else {
                            appendNumber("5")
                        }
                    } else {
                        appendNumber("5")
                    }
                }
            })
            tv_6.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isAppend == 2) {
                        if (isFistEdit) {
                            isFistEdit = false
                            tv_amount.text = ""
                            appendNumber("6")
                        } else {
                            appendNumber("6")
                        }
                    } else {
                        appendNumber("6")
                    }
                }
            })
            tv_7.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isAppend == 2) {
                        if (isFistEdit) {
                            isFistEdit = false
                            tv_amount.text = ""
                            appendNumber("7")
                        } else {
                            appendNumber("7")
                        }
                    } else {
                        appendNumber("7")
                    }
                }
            })
            tv_8.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isAppend == 2) {
                        if (isFistEdit) {
                            isFistEdit = false
                            tv_amount.text = ""
                            appendNumber("8")
                        } else {
                            appendNumber("8")
                        }
                    } else {
                        appendNumber("8")
                    }
                }
            })
            tv_9.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isAppend == 2) {
                        if (isFistEdit) {
                            isFistEdit = false
                            tv_amount.text = ""
                            appendNumber("9")
                        } else {
                            appendNumber("9")
                        }
                    } else {
                        appendNumber("9")
                    }
                }
            })
            // The dot key's first press in edit mode resets the amount to "0" rather than emptying
            // it, so dotInput turns it into "0.".
            tv_dot.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isAppend == 2) {
                        if (isFistEdit) {
                            isFistEdit = false
                            tv_amount.text = "0"
                            dotInput()
                        } else {
                            dotInput()
                        }
                    } else {
                        dotInput()
                    }
                }
            })
            // Keeps the expression to at most one operator. A trailing "-" is swapped for "+" and
            // a trailing "+" is left alone. Otherwise any pending operation is evaluated first and
            // then "+" is appended; for example, "12+3" becomes "15.00+" and "12" becomes "12+". A
            // leading "-" is a sign rather than an operator, so it is skipped when looking for
            // one, and "-5" becomes "-5+".
            tv_plus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val tv_amount_str = tv_amount.text.toString()
                    // Precondition: tv_amount is not empty, because its last character is taken
                    // with substring.
                    if (tv_amount_str.substring(tv_amount_str.length - 1, tv_amount_str.length).equals("-")) {
                        //减号变加号
                        tv_amount.text = tv_amount_str.substring(0, tv_amount_str.length - 1) + "+"
                    } else if (!tv_amount_str.substring(tv_amount_str.length - 1, tv_amount_str.length).equals("+")) {
                        var one = ""
                        if(tv_amount_str.length>=1){
                            one = tv_amount_str.substring(0,1)
                        }
                        if(one.equals("-")){
                            val substring = tv_amount_str.substring(1, tv_amount_str.length)
                            if(substring.contains("-") || substring.contains("+")){
                                calculateNumber()
                            }
                        }else{
                            //计算结果算数
                            if (tv_amount_str.contains("-") || tv_amount_str.contains("+")) {//包含+号的也要处理一下
                                calculateNumber()
                            }
                        }
                        //添加符号
                        tv_amount.text = tv_amount.text.toString() + "+"
                    }
                    // The finish key reads "=" while an operator is pending; backspace sets it
                    // back to "完成" once no operator is left.
                    tv_finish.text = "="
                }
            })

            // Works like the plus key with the signs swapped, except that a trailing "-" stays
            // unchanged and a trailing "+" is replaced. For example, "8+2" becomes "10.00-".
            tv_minus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val tv_amount_str = tv_amount.text.toString()
                    if (tv_amount_str.substring(tv_amount_str.length - 1, tv_amount_str.length).equals("-")) {
                        //末尾已是减号，不处理
                    } else if (tv_amount_str.substring(tv_amount_str.length - 1, tv_amount_str.length).equals("+")) {
                        tv_amount.text = tv_amount_str.substring(0, tv_amount_str.length - 1) + "-"
                    } else {
                        var one = ""
                        if(tv_amount_str.length>=1){
                            one = tv_amount_str.substring(0,1)
                        }
                        if(one.equals("-")){
                            val substring = tv_amount_str.substring(1, tv_amount_str.length)
                            if(substring.contains("-") || substring.contains("+")){
                                calculateNumber()
                            }
                        }else{
                            //计算结果算数
                            if (tv_amount_str.contains("-") || tv_amount_str.contains("+")) {//包含-号的也要处理一下
                                calculateNumber()
                            }
                        }
                        //添加符号
                        tv_amount.text = tv_amount.text.toString() + "-"
                    }
                    tv_finish.text = "="
                }
            })
            // Both modes first require a category, meaning the details panel is visible. They then
            // reduce any pending expression so tv_amount holds a single number, and they reject
            // blank, zero or negative results before touching storage.
            tv_finish.setOnClickListener(object : OnFinishClickListener() {
                override fun onFinishClick() {
                    if (isAppend == 2) {//编辑
                        if (ll_append_bill_info.visibility == View.GONE) {
                            ToastUtil.show("天啊，快选类型")
                            return
                        }
                        // A leading "-" on its own is only a sign; evaluation starts only if an
                        // operator follows it. For example, "-5" stays as it is, while "-5+8"
                        // becomes "3.00".
                        var result = tv_amount.text.toString()
                        var one = ""
                        if(result.length>=1){
                            one = result.substring(0,1)
                        }
                        if(one.equals("-")){
                            val substring = result.substring(1, result.length)
                            if(substring.contains("-") || substring.contains("+")){
                                calculateNumber()
                            }
                        }else{
                            //计算结果算数
                            if (result.contains("-") || result.contains("+")) {//包含-号的也要处理一下
                                calculateNumber()
                            }
                        }
                        // Read again, because calculateNumber may have rewritten the text.
                        result = tv_amount.text.toString()
                        // Empty, zero and negative amounts are rejected, "0.00" from a calculation too.
                        if (result == "" || BigDecimal(result).signum() <= 0) {
                            ToastUtil.show("喂，大佬，至少收支一点吧")
                            return
                        }
                        //操作数据库
                            DuoDAppConfig.getDaoInstance().billDetailDao.update(
                                billId,
                                billName,
                                result,
                                et_remarks.text.toString(),
                                billDate,
                                billType,
                                billDateId
                            )
                            // If the date changed, the bill's old day entry is deleted through
                            // dailyBillDao before the amount is added under the new day. If the
                            // date is unchanged, the else branch takes the old amount off its day
                            // in memory instead.
                            if (!billDate.equals(billOldDate)) {
                                //编辑不同日期 else 编辑相同日期
                                DuoDAppConfig.getDaoInstance().dailyBillDao.deleteByBillDetailId(dailyBillId)
                                DuoDAppConfig.getDaoInstance().dailyBillDao.deleteById(dailyBillId)
                                // Only the first bean returned for billDateId is used. When none
                                // exists, a new one is made with the current time in milliseconds
                                // as its id and an empty day list, which appendMonthBillDate then
                                // fills.
                                var beanList =
                                    DuoDAppConfig.getDaoInstance().dailyBillDao.queryByBillDateId(
                                        billDateId
                                    )//对账类型id（表的主键）
                                if (beanList == null || beanList.size == 0) {
                                    //没有，创建一条新的，然后添加当前记录
                                    val bean = DuoDHomeBillBean()
                                    bean.id = System.currentTimeMillis()
                                    bean.userAccountBooksId = billDateId
                                    bean.dailyBillDetailList = ArrayList()
                                    // appendMonthBillDate must run after calculateNumber: it
                                    // parses tv_amount's text with BigDecimal, which throws on an
                                    // unreduced expression such as "12+3".
                                    appendMonthBillDate(bean)
                                    // The write is subscribed with an empty consumer, so this
                                    // branch does nothing when the write completes.
                                    DuoDAppConfig.getDaoInstance().dailyBillDao.insert(bean).observeOn(
                                        AndroidSchedulers.mainThread()
                                    )
                                        .doOnSubscribe {
                                        }
                                        .doAfterTerminate {
                                            /**
                                             * 正常请求的后置回调最终都是在这里执行，出现在onNext,onError,onSuccess执行之后
                                             */
                                        }.subscribe { }
                                } else {
                                    //存在更新这条数据
                                    val bean = beanList[0]
                                    appendMonthBillDate(bean)
                                    DuoDAppConfig.getDaoInstance().dailyBillDao.update(bean).observeOn(
                                        AndroidSchedulers.mainThread()
                                    )
                                        .doOnSubscribe {
                                        }
                                        .doAfterTerminate {
                                            /**
                                             * 正常请求的后置回调最终都是在这里执行，出现在onNext,onError,onSuccess执行之后
                                             */
                                        }.subscribe { }
                                }
                            } else {
                                // Same date: the bean is looked up again and, when it is found,
                                // the old entry is taken out of its day before the new one goes
                                // in.
                                var beanList =
                                    DuoDAppConfig.getDaoInstance().dailyBillDao.queryByBillDateId(
                                        billDateId
                                    )//对账类型id（表的主键）
                                if (beanList == null || beanList.size == 0) {
                                    //没有，创建一条新的，然后添加当前记录
                                    val bean = DuoDHomeBillBean()
                                    bean.id = System.currentTimeMillis()
                                    bean.userAccountBooksId = billDateId
                                    bean.dailyBillDetailList = ArrayList()
                                    appendMonthBillDate(bean)
                                    // On this path the screen is also closed from the write's
                                    // success consumer, besides the delayed finish further down.
                                    DuoDAppConfig.getDaoInstance().dailyBillDao.insert(bean).observeOn(
                                        AndroidSchedulers.mainThread()
                                    )
                                        .doOnSubscribe {
                                        }
                                        .doAfterTerminate {
                                            /**
                                             * 正常请求的后置回调最终都是在这里执行，出现在onNext,onError,onSuccess执行之后
                                             */
                                        }.subscribe(
                                            object : Consumer<Boolean> {
                                                @Throws(Exception::class)
                                                override fun accept(t: Boolean) {
                                                   finish()
                                                }
                                            }) {}
                                } else {
                                    //存在更新这条数据
                                    val bean = beanList[0]
                                    // The bill's old entry and amount come off its day and the totals
                                    // first, so only the new amount is added.
                                    val day = bean.dailyBillDetailList?.find { it.id == dailyBillId }
                                    val old = day?.userAccountBooks?.find { it.id == billId }
                                    // If the day or the old entry is not found, nothing is
                                    // subtracted and appendMonthBillDate only adds. For example, a
                                    // day with expenditure 50 whose bill of 20 is edited to 30
                                    // goes 50 - 20 = 30, then back up to 60 when the new 30 is
                                    // added; the bean's total moves the same way.
                                    if (day != null && old != null) {
                                        if (old.billTypeName == "收入") {
                                            day.incomeAmount = BigDecimal(day.incomeAmount).subtract(BigDecimal(old.billAmount)).toString()
                                            bean.totalIncomeAmount = BigDecimal(bean.totalIncomeAmount).subtract(BigDecimal(old.billAmount)).toString()
                                        } else {
                                            day.expenditureAmount = BigDecimal(day.expenditureAmount).subtract(BigDecimal(old.billAmount)).toString()
                                            bean.totalExpenditureAmount = BigDecimal(bean.totalExpenditureAmount).subtract(BigDecimal(old.billAmount)).toString()
                                        }
                                        // The old entry is removed after its amount is subtracted,
                                        // so the day then holds only the replacement that
                                        // appendMonthBillDate adds.
                                        day.userAccountBooks!!.remove(old)
                                    }
                                    appendMonthBillDate(bean)
                                    DuoDAppConfig.getDaoInstance().dailyBillDao.update(bean).observeOn(
                                        AndroidSchedulers.mainThread()
                                    )
                                        .doOnSubscribe {
                                        }
                                        .doAfterTerminate {
                                            /**
                                             * 正常请求的后置回调最终都是在这里执行，出现在onNext,onError,onSuccess执行之后
                                             */
                                        }.subscribe(
                                            object : Consumer<Boolean> {
                                                @Throws(Exception::class)
                                                override fun accept(t: Boolean) {
                                                    finish()
                                                }
                                            }) {}
                                }
                            }
                        // The toast and the 100 ms delayed finish are scheduled at once; they do
                        // not wait for the dailyBillDao writes started above.
                        ToastUtil.show("编辑成功")
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                finish()
                            }
                        }, 100)
                    } else {//添加
                        // Add mode runs the same category and amount checks as editing. It then
                        // inserts a new bill detail and updates the daily summary only inside that
                        // insert's success consumer.
                        if (ll_append_bill_info.visibility == View.GONE) {
                            ToastUtil.show("天啊，快选类型")
                            return
                        }
                        var result = tv_amount.text.toString()
                        var one = ""
                        if(result.length>=1){
                            one = result.substring(0,1)
                        }
                        if(one.equals("-")){
                            val substring = result.substring(1, result.length)
                            if(substring.contains("-") || substring.contains("+")){
                                calculateNumber()
                            }
                        }else{
                            //计算结果算数
                            if (result.contains("-") || result.contains("+")) {//包含-号的也要处理一下
                                calculateNumber()
                            }
                        }
                        result = tv_amount.text.toString()
                        if (result == "" || BigDecimal(result).signum() <= 0) {
                            ToastUtil.show("喂，大佬，至少收支一点吧")
                            return
                        }
                        //操作数据库
                            val bean = DuoDBillDetailBean()
                            // The detail's id is the current time in milliseconds. billType,
                            // billName and billDate come from the shared fields set by the
                            // category and date handlers.
                            bean.id = System.currentTimeMillis()
                            bean.billType = billType
                            bean.billName = billName
                            bean.billDate = billDate
                            bean.billAmount = result
                            bean.remarks = et_remarks.text.toString()
                            bean.userAccountBooksId = billDateId
                            // observeOn moves the success consumer, and with it all the summary
                            // work below, onto the main thread.
                            DuoDAppConfig.getDaoInstance().billDetailDao.insert(bean)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe {
                                }
                                .doAfterTerminate {
                                    /**
                                     * 正常请求的后置回调最终都是在这里执行，出现在onNext,onError,onSuccess执行之后
                                     */

                                }
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(t: Boolean) {
                                        //成功
                                        DuoDAppConfig.getDaoInstance().dailyBillDao.deleteById(dailyBillId)
                                        // As in edit mode, the first bean for billDateId receives
                                        // the amount; when there is none, a new bean is created
                                        // and inserted.
                                        var beanList =
                                            DuoDAppConfig.getDaoInstance().dailyBillDao.queryByBillDateId(
                                                billDateId
                                            )//对账类型id（表的主键）
                                        if (beanList == null || beanList.size == 0) {
                                            //没有，创建一条新的，然后添加当前记录
                                            val bean = DuoDHomeBillBean()
                                            bean.id = System.currentTimeMillis()
                                            bean.userAccountBooksId = billDateId
                                            bean.dailyBillDetailList = ArrayList()
                                            appendMonthBillDate(bean)
                                            DuoDAppConfig.getDaoInstance().dailyBillDao.insert(bean).observeOn(
                                                AndroidSchedulers.mainThread()
                                            )
                                                .doOnSubscribe {
                                                }
                                                .doAfterTerminate {
                                                    /**
                                                     * 正常请求的后置回调最终都是在这里执行，出现在onNext,onError,onSuccess执行之后
                                                     */
                                                }.subscribe {
                                                    // The save toast, the closing of the screen and the
                                                    // "saveBill" event all come only after the summary
                                                    // write has succeeded.
                                                    ToastUtil.show("保存成功")
                                                    finish()
                                                    MobclickAgent.onEvent(this@DuoDAppendBillActivity, "saveBill")
                                                }
                                        } else {
                                            //存在更新这条数据
                                            val bean = beanList[0]
                                            // The existing bean gets the amount added to its
                                            // totals and to the matching or new day entry before
                                            // it is updated.
                                            appendMonthBillDate(bean)
                                            DuoDAppConfig.getDaoInstance().dailyBillDao.update(bean).observeOn(
                                                AndroidSchedulers.mainThread()
                                            )
                                                .doOnSubscribe {
                                                }
                                                .doAfterTerminate {
                                                    /**
                                                     * 正常请求的后置回调最终都是在这里执行，出现在onNext,onError,onSuccess执行之后
                                                     */
                                                }.subscribe(
                                                object : Consumer<Boolean> {
                                                    // Like the insert above, the update shows the save
                                                    // toast, closes the screen and logs "saveBill".
                                                    @Throws(Exception::class)
                                                    override fun accept(t: Boolean) {
                                                        ToastUtil.show("保存成功")
                                                        finish()
                                                        MobclickAgent.onEvent(this@DuoDAppendBillActivity, "saveBill")
                                                    }
                                                }) {}
                                        }
                                    }
                                }) {}

                    }
                }

            })
            // Deletes the last character. A lone "0" stays "0", and a text that would become empty
            // turns into "0" instead; for example, "12+" becomes "12" and "7" becomes "0".
            rl_clear.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val tv_amount_str = tv_amount.text.toString()
                    if (tv_amount_str.length == 1 && tv_amount_str.equals("0")) {
                        tv_amount.text = "0"
                    } else {
                        val substring = tv_amount_str.substring(0, tv_amount_str.length - 1)
                        if (substring.length == 0) {
                            tv_amount.text = "0"
                        } else {
                            tv_amount.text = substring
                        }
                    }
                    // Once no operator is left (a leading '-' is the sign), the finish key reads
                    // "完成" again, so "=" is never pressed on a lone number.
                    if (!tv_amount.text.contains("+") && !tv_amount.text.drop(1).contains("-")) {
                        tv_finish.text = "完成"
                    }
                    // Text longer than 19 characters is shown at 15sp instead of 18sp, the same
                    // rule appendNumber applies after each digit.
                    if (tv_amount.getText().length > 19) {
                        tv_amount.setTextSize(15f)
                    } else {
                        tv_amount.setTextSize(18f)
                    }
                }
            })
            tv_finish.setOnClickListener(DuoDAppendBillFinishClickListener(this))
        }

        /**
         * Adapter that forwards every click to onFinishClick, so the save logic can be written as
         * one abstract method.
         */
        private abstract class OnFinishClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                onFinishClick()
            }

            abstract fun onFinishClick()
        }

    /**
     * Appends one digit to the operand being typed: the part after the operator if there is one,
     * otherwise the whole number. A lone "0" counts as empty, so the first digit replaces it. A
     * leading "-" is stripped, the checks run on the rest, and the sign is put back. A decimal
     * operand takes at most two decimals and an integer operand at most 8 digits. An operand that
     * is exactly "0" has that 0 replaced by a nonzero digit, and a second 0 is refused. When a
     * rule refuses, tv_amount is left unchanged.
     */
    fun appendNumber(number: String) {
        val tv_amount_str = tv_amount.text.toString()
        var result: String
        // For example, "0" followed by 5 gives "5", not "05".
        if (tv_amount_str.equals("0")) {
            result = ""
        } else {
            result = tv_amount_str
        }
        var one = ""
        if(result.length >=1){
            one=result.substring(0,1)
        }
        // Negative first number. For example, "-12+" followed by 3 checks the empty operand and
        // writes "-" + "12+" + "3" = "-12+3".
        if (one.equals("-")) {
            //最前面加减号
            result = result.substring(1, result.length)
            if (result.contains("+")) {//有加号，加数
                // split with a String delimiter splits on the literal "+" character, and index 1
                // is the operand after the operator.
                val split = result.split("+").toTypedArray()
                if (split[1].contains(".")) {//小数,处理小数点
                    // At most two decimals: "1.2" accepts another digit because its fraction
                    // length 1 is below 2, while "1.25" does not.
                    if (split[1].split(".").toTypedArray()[1].length < 2) {
                        tv_amount.text = "-" + result + number
                    }
                } else {
                    var one = ""
                    if(split[1].length >=1){
                        one=split[1].substring(0,1)
                    }
                    if (one.equals("0")) {//首位为0，替换掉这个0
                        if (!number.equals("0")) {
                            if (split[1].length < 8) {//防止数字过大
                                // Drops the operand's "0", which is the last character, before
                                // adding the digit. For example, "-3+0" followed by 4 becomes
                                // "-3+4".
                                val substring = result.substring(0, result.length - 1)
                                tv_amount.text = "-" + substring + number
                            }
                        } else {
                            //首位为0，又输入0，不可输入
                        }
                    } else {
                        if (split[1].length < 8) {//防止数字过大
                            tv_amount.text = "-" + result + number
                        }
                    }
                }
            } else if (result.contains("-")) {//减数
                // The regex "-" has no special meaning outside a character class, so this split
                // matches the same character a plain string split would.
                val split = result.split("-".toRegex()).toTypedArray()
                if (split[1].contains(".")) {//小数,处理小数点
                    if (split[1].split(".").toTypedArray()[1].length < 2) {
                        tv_amount.text = "-" + result + number
                    }
                } else {
                    var one = ""
                    if(split[1].length >=1){
                        one=split[1].substring(0,1)
                    }
                    if (one.equals("0")) {//首位为0，替换掉这个0
                        if (!number.equals("0")) {
                            if (split[1].length < 8) {//防止数字过大
                                val substring = result.substring(0, result.length - 1)
                                tv_amount.text = "-" + substring + number
                            }
                        } else {
                            //首位为0，又输入0，不可输入
                        }
                    } else {
                        if (split[1].length < 8) {//防止数字过大
                            tv_amount.text = "-" + result + number
                        }
                    }
                }
            } else {//被减数
                // No operator after the sign, so the whole remainder is the operand. For example,
                // "-7" followed by 2 becomes "-72".
                if (result.contains(".")) {//小数,处理小数点
                    if (result.split(".").toTypedArray()[1].length < 2) {
                        tv_amount.text = "-" + result + number
                    }
                } else {
                    if (result.length < 8) {//防止数字过大
                        tv_amount.text = "-" + result + number
                    }
                }
            }
        } else {
            // Without a leading sign the decimal check comes first. An expression such as "1.5+2"
            // contains a point, but its operand "2" is still an integer and follows the integer
            // rules.
            if (result.contains(".")) {//小数,处理小数点
                if (result.contains("+")) {//有加号，加数
                    val split = result.split("+").toTypedArray()
                    if (split[1].contains(".")) {//小数,处理小数点
                        if (split[1].split(".").toTypedArray()[1].length < 2) {
                            tv_amount.text = result + number
                        }
                    } else {
                        var one = ""
                        if(split[1].length >=1){
                            one=split[1].substring(0,1)
                        }
                        if (one.equals("0")) {//首位为0，替换掉这个0
                            if (!number.equals("0")) {
                                if (split[1].length < 8) {//防止数字过大
                                    val substring = result.substring(0, result.length - 1)
                                    tv_amount.text = substring + number
                                }
                            } else {
                                //首位为0，又输入0，不可输入
                            }
                        } else {
                            if (split[1].length < 8) {//防止数字过大
                                tv_amount.text = result + number
                            }
                        }
                    }
                } else if (result.contains("-")) {//减数
                    val split = result.split("-".toRegex()).toTypedArray()
                    if (split[1].contains(".")) {//小数,处理小数点
                        if (split[1].split(".").toTypedArray()[1].length < 2) {
                            tv_amount.text = result + number
                        }
                    } else {
                        var one = ""
                        if(split[1].length >=1){
                            one=split[1].substring(0,1)
                        }
                        if (one.equals("0")) {//首位为0，替换掉这个0
                            if (!number.equals("0")) {
                                if (split[1].length < 8) {//防止数字过大
                                    val substring = result.substring(0, result.length - 1)
                                    tv_amount.text = substring + number
                                }
                            } else {
                                //首位为0，又输入0，不可输入
                            }
                        } else {
                            if (split[1].length < 8) {//防止数字过大
                                tv_amount.text = result + number
                            }
                        }
                    }
                } else {
                    // Plain decimal number: "3.4" followed by 5 gives "3.45", and further digits
                    // are then refused.
                    if (result.split(".").toTypedArray()[1].length < 2) {
                        tv_amount.text = result + number
                    }
                }
            } else if (result.contains("+")) {//有加号，加数
                // Integer expression. For example, "12+" followed by 0 gives "12+0", after which
                // another 0 is refused and 6 gives "12+6".
                val split = result.split("+").toTypedArray()
                var one = ""
                if(split[1].length >=1){
                    one=split[1].substring(0,1)
                }
                if (one.equals("0")) {//首位为0，替换掉这个0
                    if (!number.equals("0")) {
                        if (split[1].length < 8) {//防止数字过大
                            val substring = result.substring(0, result.length - 1)
                            tv_amount.text =substring+number
                        }
                    } else {
                        //首位为0，又输入0，不可输入
                    }
                } else {
                    if (split[1].length < 8) {//防止数字过大
                        tv_amount.text =result+number
                    }
                }
            } else if (result.contains("-")) {//减数
                val split = result.split("-".toRegex()).toTypedArray()
                var one = ""
                if(split[1].length >=1){
                    one=split[1].substring(0,1)
                }
                if (one.equals("0")) {//首位为0，替换掉这个0
                    if (!number.equals("0")) {
                        if (split[1].length < 8) {//防止数字过大
                            val substring = result.substring(0, result.length - 1)
                            tv_amount.text =substring+number
                        }
                    } else {
                        //首位为0，又输入0，不可输入
                    }
                } else {
                    if (split[1].length < 8) {//防止数字过大
                        tv_amount.text =result+number
                    }
                }
            } else {//被减数
                // Single integer with at most 8 digits: "12345678" refuses a ninth digit because
                // its length 8 is not below 8.
                if (result.length < 8) {//防止数字过大
                    tv_amount.text = result+number
                }
            }
        }
        // Text longer than 19 characters drops to 15sp so that long expressions still fit;
        // otherwise 18sp is used.
        if (tv_amount.getText().length > 19) {
            tv_amount.setTextSize(15f)
        } else {
            tv_amount.setTextSize(18f)
        }
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes weekStr
     * directly. A Wednesday (4) gives index 3, which is "星期三". The result becomes a new day
     * entry's weekFlag.
     */
    fun toWeek(date: Date): String {
        //星期的字符串数组
        val weekStr = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        //返回星期值从1（对应星期天）到7（星期六）
        val calendar = Calendar.getInstance()
        calendar.time = date
        var week = calendar.get(Calendar.DAY_OF_WEEK) - 1// 星期-1
        if (week < 0) week = 0
        return weekStr[week]
    }

    /**
     * Adds the current amount to a month summary bean in memory; the caller writes the bean to
     * storage afterwards. It raises the bean's income or expenditure total, then either adds a
     * UserAccountBook to the day entry whose key matches, or creates a new day entry in date
     * order. It reads tv_amount and et_remarks directly, so tv_amount must already hold a single
     * number, and the bean's totals must be numeric strings that BigDecimal can parse.
     */
    fun appendMonthBillDate(beanMove: DuoDHomeBillBean){
        if (this.billType == 1) {
            beanMove.totalIncomeAmount = BigDecimal(beanMove.totalIncomeAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())).toString()
        } else {
            beanMove.totalExpenditureAmount = BigDecimal(beanMove.totalExpenditureAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())).toString()
        }
        val date = this.billDate!!.split("-")
        // billDate splits into year, month and day parts. The key keeps the zero-padded month and
        // day, so month "03" and day "05" give "03月05日".
        val dayKey = date[1] + "月" + date[2] + "日"
        //创建Date对象
        val billDay = DateUtils.strToDate(this.billDate, "yyyy-MM-dd")
        val weekStr = toWeek(billDay)
        var dailyBillList = beanMove.dailyBillDetailList
        // A bean with no day list yet, whether new or emptied, starts from an empty list. That
        // list is assigned back to the bean only once an entry has been added.
        if (beanMove.dailyBillDetailList == null) {//新建或删除完
            dailyBillList = ArrayList()
        }
            var isExists = false
            dailyBillList!!.forEach {
                // Day entries are matched on the month-and-day key alone.
                if (dayKey == it.billDate) {
                    if (this.billType == 1) {
                        it.incomeAmount = BigDecimal(it.incomeAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())).toString()
                    } else {
                        it.expenditureAmount = BigDecimal(it.expenditureAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())).toString()
                    }
                    val userAccountBooks = it.userAccountBooks ?: ArrayList()
                    val nBook = DuoDHomeBillBean.DailyBillDetail.UserAccountBook()
                    nBook.remarks = findViewById<DuoDContainsEmojiEditText>(R.id.et_remarks).text
                        .toString()
                    nBook.billType = this.billType
                    nBook.billName = this.billName!!
                    // A new id is one past the day's largest, so an id freed by a deletion is not
                    // given again to a second bill of the day.
                    nBook.id = (userAccountBooks.maxOfOrNull { it.id } ?: 0) + 1
                    // Links the book back to the day entry that holds it.
                    nBook.dailyBillId = it.id
                    if (this.billType == 1) {
                        nBook.billTypeName = "收入"
                    } else {
                        nBook.billTypeName = "支出"
                    }
                    nBook.billDate = this.billDate!!
                    nBook.billAmount = findViewById<TextView>(R.id.tv_amount).text.toString()
                    userAccountBooks.add(nBook)
                    it.userAccountBooks = userAccountBooks
                    isExists = true
                    beanMove.dailyBillDetailList = dailyBillList
                    return@forEach
                }
            }
            // No entry exists for that day yet. A new one gets the amount, the key, the weekday
            // label and an id one above the largest existing day id, which is 1 for an empty list.
            if (!isExists) {//不存在
                val nDailyBill = DuoDHomeBillBean.DailyBillDetail()
                if (this.billType == 1) {
                    nDailyBill.incomeAmount = BigDecimal(nDailyBill.incomeAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())).toString()
                } else {
                    nDailyBill.expenditureAmount = BigDecimal(nDailyBill.expenditureAmount).add(BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())).toString()
                }
                nDailyBill.billDate = dayKey
                nDailyBill.weekFlag = weekStr
                nDailyBill.id = (dailyBillList.maxOfOrNull { it.id } ?: 0) + 1
                val userAccountBooks = nDailyBill.userAccountBooks ?: ArrayList()
                val nBook = DuoDHomeBillBean.DailyBillDetail.UserAccountBook()
                nBook.remarks = findViewById<DuoDContainsEmojiEditText>(R.id.et_remarks).text
                    .toString()
                nBook.billType = this.billType
                nBook.billName = this.billName!!
                if (this.billType == 1) {
                    nBook.billTypeName = "收入"
                } else {
                    nBook.billTypeName = "支出"
                }
                nBook.billDate = this.billDate!!
                // The new day's first book gets id size + 1, which is 1 when the day starts with
                // no books.
                nBook.id = userAccountBooks.size.toLong() + 1
                nBook.dailyBillId = nDailyBill.id
                nBook.billAmount = findViewById<TextView>(R.id.tv_amount).text.toString()
                userAccountBooks.add(nBook)
                nDailyBill.userAccountBooks = userAccountBooks
                // Day entries are kept newest first. The loop steps past every day later than the
                // new date and inserts before the first day that is the same or earlier. For
                // example, with days 15 and 10 and a new 12, pos stops at 1 and the list becomes
                // 15, 12, 10. If every day is later, pos equals the list size and the entry goes
                // last.
                if (dailyBillList.size > 0) {//有排序
                    //应有大小顺序排序列表
                    var flag = false
                    var pos = 0
                    for (data in dailyBillList) {
                        // Each day's date is read from its first book, so every stored day entry
                        // must hold at least one book.
                        val nowDate = data.userAccountBooks!![0].billDate
                        val newDate = this.billDate!!
                        if (compareDate(newDate, nowDate)) {//新的记录日期早于该条，继续往后找
                            pos++
                            continue
                        }
                        dailyBillList.add(pos, nDailyBill)
                        flag = true
                        break
                    }
                    if (!flag) {//都比新记录晚，加到最后面
                        dailyBillList.add(pos, nDailyBill)
                    }
                } else {
                    dailyBillList.add(nDailyBill)
                }
                beanMove.dailyBillDetailList = dailyBillList
            }
    }
    /**
     * Returns true only when the first yyyy-MM-dd date is strictly earlier than the second; equal
     * dates give false. A string that does not parse makes SimpleDateFormat throw ParseException.
     */
    fun compareDate(nowDate: String, compareDate: String): Boolean {//比较年月日
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date1 = sdf.parse(nowDate)
        val date2 = sdf.parse(compareDate)
        return date1.before(date2)
    }

    fun compareDate1(nowDate: String, compareDate: String): Boolean {//比较年月
        val sdf = SimpleDateFormat("yyyy-mm")
        val date1 = sdf.parse(nowDate)
        val date2 = sdf.parse(compareDate)
        return date1.before(date2)
    }

    /**
     * Adds a decimal point to the operand being typed, at most one per operand. "0" becomes "0.",
     * an empty operand after an operator gets "0." (so "12+" becomes "12+0."), and an operand that
     * already has a point is left alone.
     */
    fun dotInput(){
        val tv_amount_str = tv_amount.text.toString()
        if (tv_amount_str.equals("0")) {
            tv_amount.text = "0."
        } else if (tv_amount_str.contains(".")) {
            if (tv_amount_str.contains("+")) {
                val s = tv_amount_str.split("+")
                if (!s[s.size - 1].contains(".")) {
                    if (s[s.size - 1].equals("")) {
                        tv_amount.text = tv_amount_str + "0."
                    } else {
                        tv_amount.text = tv_amount_str + "."
                    }
                }
            } else if (tv_amount_str.contains("-")) {
                val s = tv_amount_str.split("-")
                if (!s[s.size - 1].contains(".")) {
                    if (s[s.size - 1].equals("")) {
                        tv_amount.text = tv_amount_str + "0."
                    } else {
                        tv_amount.text = tv_amount_str + "."
                    }
                }
            }
        } else {
            if (tv_amount_str.contains("+")) {
                val s = tv_amount_str.split("+")
                if (!s[s.size - 1].contains(".")) {
                    if (s[s.size - 1].equals("")) {
                        tv_amount.text = tv_amount_str + "0."
                    } else {
                        tv_amount.text = tv_amount_str + "."
                    }
                }
            } else if (tv_amount_str.contains("-")) {
                // A leading sign splits off an empty first piece, but only the last piece is
                // checked, so "-5" becomes "-5.".
                val s = tv_amount_str.split("-")
                if (!s[s.size - 1].contains(".")) {
                    if (s[s.size - 1].equals("")) {
                        tv_amount.text = tv_amount_str + "0."
                    } else {
                        tv_amount.text = tv_amount_str + "."
                    }
                }
            } else {
                tv_amount.text = tv_amount_str + "."
            }
        }
    }
    /**
     * Reduces one pending addition or subtraction in tv_amount and writes the result back with
     * exactly two decimals, rounding half up. A leading "-" is removed before splitting and put
     * back on the first operand, and an empty operand counts as zero. For example, "12+3" gives
     * "15.00", "-5-3" gives "-8.00" and "12+" gives "12.00". The sum passes through Double before
     * rounding, so "0.1+0.2" still yields "0.30".
     */
    fun calculateNumber(){
        var minus : Double =  0.0
        var result: Double =  0.0
        val tv_amount_str = tv_amount.text.toString()
        var one = ""
        if(tv_amount_str.length >=1){
            one=tv_amount_str.substring(0,1)
        }
        // With no operator neither branch sets result, so it stays 0.0 and the text becomes
        // "0.00". Every caller shown checks for an operator before calling.
        if (one.equals("-")) {
            val substring = tv_amount_str.substring(1, tv_amount_str.length)
            if (substring.contains("+")) {
                val split = substring.split("+").toTypedArray()//减法和加法去除一个负号
                val b1 = if (split[0].equals("")) BigDecimal("-0.0") else BigDecimal("-" + split[0])
                val b2 =
                    if (split[1].equals("")) BigDecimal("0.0") else BigDecimal(split[1])
                result = b1.add(b2).toDouble()
            }
            // The minus test runs after the plus test on the same text. The keypad keeps at most
            // one operator after the sign, so only one branch applies.
            if (substring.contains("-")) {
                val split = substring.split("-".toRegex()).toTypedArray()//减法和加法去除一个负号
                val b1 = if (split[0].equals("")) BigDecimal("-0.0") else BigDecimal("-" + split[0])
                val b2 =
                    if (split[1].equals("")) BigDecimal(0.0)  else BigDecimal(split[1])
                minus = b1.subtract(b2).toDouble()
                result = minus
            }
        } else {
            if (tv_amount_str.contains("+")) {
                val split = tv_amount_str.split("+").toTypedArray()
                val b1 = if (split[0].equals("")) BigDecimal("0.0") else BigDecimal(split[0])
                val b2 =
                    if (split[1].equals("")) BigDecimal("0.0") else BigDecimal(split[1])
                result = b1.add(b2).toDouble()
            }
            if (tv_amount_str.contains("-")) {
                val split = tv_amount_str.split("-".toRegex()).toTypedArray()
                val b1 = if (split[0].equals("")) BigDecimal("0.0") else BigDecimal(split[0])
                val b2 =
                    if (split[1].equals("")) BigDecimal(0.0)  else BigDecimal(split[1])
                minus = b1.subtract(b2).toDouble()
                result = minus
            }
        }
        //小数点后两位
        val bigDecimal = BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP)
        tv_amount.text = bigDecimal.toString()
    }
}
