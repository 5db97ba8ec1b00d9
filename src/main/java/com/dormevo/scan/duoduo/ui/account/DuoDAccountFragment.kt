/*
 * Shows one month of locally stored bills as a scrollable list and lets the user swipe-delete
 * bills, open a bill's details, add a bill, and switch months. All data lives in the
 * "billInfoList" list from DuoDSharedPreUtils: each DuoDLocalBillInfo pairs a "yyyy-MM" date with
 * a DuoDHomeBillBean holding month totals, and that bean holds detail groups, each with its own
 * userAccountBooks entries. refreshLocalData finds the entry for chooseMonth and hands it to
 * setListData, which flattens groups and entries into dataList for the adapter and updates the
 * totals. Every change (delete, picker choice, pull gestures, return from a launched screen) first
 * updates chooseMonth or the stored list, then sets isRefresh/isLoadMore, then calls
 * refreshLocalData.
 */
package com.dormevo.scan.duoduo.ui.account

import android.content.Intent
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.recyclerview.widget.LinearLayoutManager

import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.bean.account.DuoDHomeBillBean
import com.dormevo.scan.duoduo.bean.account.DuoDHomeSection
import com.dormevo.scan.duoduo.bean.account.DuoDLocalBillInfo
import com.dormevo.scan.duoduo.ui.base.DuoDBaseFragment
import com.dormevo.scan.duoduo.util.DuoDRxUtils
import com.dormevo.scan.duoduo.util.DuoDStatusBarUtil
import com.dormevo.scan.duoduo.ext.loadGG
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.duod_fragment_account.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.SwipeMenuItem

/**
 * Holds the selected month and the flat section list that the adapter and the swipe-delete handler
 * both index by position.
 */
class DuoDAccountFragment : DuoDBaseFragment() {

    //刷新加载状态标记
    var isRefresh = false
    /**
     * Read only by setListData to choose the slide animation after a reload: isRefresh slides down
     * from above, isLoadMore slides up from below, and both false means no animation; every caller
     * sets them before refreshLocalData.
     */
    var isLoadMore = false

    //当月周月数据List
    var dataList: MutableList<DuoDHomeSection> = ArrayList()

    //月账适配器
    var acountMonthBillAapter: DuoDAccountMonthBillAapter? = null

    //上个月yyyy-MM
    var lastMonth = ""

    //下个月yyyy-MM
    var nextMonth = ""

    //当前选择月
    var chooseMonth = ""

    /**
     * Layout inflated by the base fragment; the synthetic view properties used below come from it.
     */
    override fun setLayoutResId() = R.layout.duod_fragment_account

    /**
     * Sets up the header, the swipe menu and click handlers, then loads the current month; the
     * adapter must be assigned before refreshLocalData, because setListData dereferences
     * acountMonthBillAapter with !!.
     */
    override fun initView() {
        DuoDStatusBarUtil.setPaddingSmart(requireActivity(), rl_account_top)
        val calendar = Calendar.getInstance()
        val style = SimpleDateFormat("yyyy-MM")
        // chooseMonth always has the "yyyy-MM" form, and every later split("-") relies on index 0
        // being the year and index 1 the month.
        chooseMonth = style.format(calendar.time)
        var dataStr = chooseMonth.split("-")
        tv_year.text = dataStr[0]
        tv_month.text = dataStr[1]

        // These neighbours are computed from the calendar here, but setListData overwrites
        // lastMonth and nextMonth with the bean's values (or "") whenever a month is shown.
        var lastMonthCalendar = Calendar.getInstance()
        //得到前一个月
        lastMonthCalendar.add(Calendar.MONTH, -1)
        lastMonth = style.format(lastMonthCalendar.time)

        var nextMonthCalendar = Calendar.getInstance()
        //得到下个月
        nextMonthCalendar.add(Calendar.MONTH, +1)
        nextMonth = style.format(nextMonthCalendar.time)

        Log.d("hahah", lastMonth + "...." + nextMonth)

        val layoutManager = LinearLayoutManager(activity)
        //垂直方向
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        //设置布局管理器
        rv_month_bill.layoutManager = layoutManager

        // Every row gets one right-side delete item, 67dp wide and as tall as the row; dp2px does
        // the conversion from device density.
        rv_month_bill.setSwipeMenuCreator { _, swipeRightMenu, _ ->
            MobclickAgent.onEvent(activity, "deleteBill")
            val deleteItem = SwipeMenuItem(activity);          // 创建菜单项
            deleteItem.setBackgroundColor(resources.getColor(R.color.color_FE6A69));
            deleteItem.setText("删除");
            deleteItem.setTextColor(resources.getColor(R.color.color_ffffff));
            deleteItem.setWidth(dp2px(67f));                              // 宽度
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu!!.addMenuItem(deleteItem);                  // 在Item右侧添加一个菜单。
        }
        //添加菜单删除点击事件
        rv_month_bill.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            MobclickAgent.onEvent(activity, "deleteBill")
            //监听点击事件
            val homeSection = dataList[adapterPosition]
            if (homeSection.dailyBillDetailMove != null) {
                val dailyBillDetailMove = homeSection.dailyBillDetailMove
                var id = dailyBillDetailMove!!.id
                // The whole stored list is read, edited in memory and written back in full at the
                // end; only the entry whose date equals chooseMonth is touched.
                val list = DuoDSharedPreUtils.getInstance().getDataList<DuoDLocalBillInfo>("billInfoList")
                if (list != null) {
                    var getData = true
                    //data里获取需要删除的明细，然后本地删除数据
                    for (billMonth in list) {
                        if (chooseMonth.equals(billMonth.date)) {
                            // getData starts true and is set false after the first removal, so at
                            // most one record is deleted even if several stored entries share the
                            // month.
                            if (getData) {
                                val jzydHomeBillBean = billMonth.jzydHomeBillBean!!
                                val dailyBillDetailList = jzydHomeBillBean.dailyBillDetailList
                                var totalIncomeAmount = jzydHomeBillBean.totalIncomeAmount
                                var totalExpenditureAmount = jzydHomeBillBean.totalExpenditureAmount

                                for (detailTemp in dailyBillDetailList!!) {
                                    if (detailTemp.id == id) {
                                        if (getData) {
                                            val incomeAmount: String = detailTemp.incomeAmount
                                            val expenditureAmount: String = detailTemp.expenditureAmount
                                            // Removing a whole group subtracts its income and
                                            // expense from the month totals with BigDecimal, e.g.
                                            // a total of "150.50" minus "20.5" becomes "130.00";
                                            // the amounts must be numeric strings, since
                                            // BigDecimal(String) throws otherwise.
                                            totalIncomeAmount = BigDecimal(totalIncomeAmount).subtract(BigDecimal(incomeAmount)).toString()
                                            jzydHomeBillBean.totalIncomeAmount = totalIncomeAmount
                                            totalExpenditureAmount = BigDecimal(totalExpenditureAmount).subtract(BigDecimal(expenditureAmount)).toString()
                                            jzydHomeBillBean.totalExpenditureAmount = totalExpenditureAmount
                                            // The break right after remove ends the for-each over
                                            // the list just changed, so iteration never continues
                                            // over the modified list.
                                            dailyBillDetailList.remove(detailTemp)
                                            getData = false
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Saving before refreshLocalData matters, because refreshLocalData reads the
                    // list back from storage rather than using this in-memory copy.
                    DuoDSharedPreUtils.getInstance().setDataList("billInfoList", list)
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }
            } else {
                // A single-entry row: it finds its group through dailyBillId, then the entry by
                // id, and subtracts billAmount from both the group and the month totals.
                val userAccountBook = homeSection.userAccountBook
                var id = userAccountBook!!.id
                var dailyBillId = homeSection.userAccountBook!!.dailyBillId
                var billAmount = homeSection.userAccountBook!!.billAmount
                var billTypeName = homeSection.userAccountBook!!.billTypeName
                val list = DuoDSharedPreUtils.getInstance().getDataList<DuoDLocalBillInfo>("billInfoList")
                if (list != null) {
                    var getData = true
                    //data里获取需要删除的明细，然后本地删除数据
                    for (billMonth in list) {
                        if (chooseMonth.equals(billMonth.date)) {

                            if (getData) {
                                val jzydHomeBillBean = billMonth.jzydHomeBillBean!!
                                val dailyBillDetailList = jzydHomeBillBean.dailyBillDetailList
                                for (detailTemp in dailyBillDetailList!!) {

                                    // Group ids are matched against the entry's dailyBillId, so an
                                    // entry whose group is missing from the chosen month changes
                                    // nothing, yet the list is still saved and reloaded.
                                    if (detailTemp.id == dailyBillId) {
                                        if (getData) {
                                            val userAccountBooks = detailTemp.userAccountBooks!!
                                            for (account in userAccountBooks) {
                                                if (account.id == id) {
                                                    if (getData) {
                                                        // Only the exact type name "收入" counts as income;
                                                        // any other billTypeName is subtracted from
                                                        // expenditure.
                                                        if (billTypeName.equals("收入")) {
                                                            detailTemp.incomeAmount = BigDecimal(detailTemp.incomeAmount).subtract(BigDecimal(billAmount)).toString()

                                                            jzydHomeBillBean.totalIncomeAmount = BigDecimal(jzydHomeBillBean.totalIncomeAmount).subtract(BigDecimal(billAmount)).toString()
                                                        } else {
                                                            detailTemp.expenditureAmount = BigDecimal(detailTemp.expenditureAmount).subtract(BigDecimal(billAmount)).toString()

                                                            jzydHomeBillBean.totalExpenditureAmount = BigDecimal(jzydHomeBillBean.totalExpenditureAmount).subtract(BigDecimal(billAmount)).toString()

                                                        }
                                                        // The entry is removed and the inner loop stops at
                                                        // once; getData stays false, so later groups are
                                                        // skipped.
                                                        userAccountBooks.remove(account)
                                                        getData = false
                                                        break
                                                    }
                                                }
                                            }
                                            //如果只有一条明细，刪除这条大类
                                            if (userAccountBooks.size == 0) {
                                                // A group left with no entries is removed as well;
                                                // breaking here stops the loop over
                                                // dailyBillDetailList after it was changed.
                                                dailyBillDetailList.remove(detailTemp)
                                                break
                                            }
                                        }
                                    }
                                }

                            }

                        }
                    }
                    // Same write-back and reload as the group branch, with no animation because
                    // both flags are cleared.
                    DuoDSharedPreUtils.getInstance().setDataList("billInfoList", list)
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }
            }
        }
        // The adapter keeps a reference to dataList, so setListData refills that same list and
        // calls notifyDataSetChanged instead of creating a new adapter.
        acountMonthBillAapter = DuoDAccountMonthBillAapter(dataList)
        acountMonthBillAapter!!.setOnItemClickListener { _, view, position ->
            when (view.id) {
                R.id.ll_bill_details -> {
                    //跳转到详情页
                    var homeBillSection = dataList[position]
                    // Only entry rows open the detail screen; tapping ll_bill_details on a group
                    // header does nothing.
                    if (homeBillSection.userAccountBook != null) {
                        val billBean = homeBillSection.userAccountBook!!
                        val intent = Intent(context, DuoDBillDetailsActivity::class.java)
                        intent.putExtra("billId", billBean.id)
                        intent.putExtra("dailyBillId", billBean.dailyBillId)
                        intent.putExtra("billTypeName", billBean.billTypeName)
                        intent.putExtra("billName", billBean.billName)
                        intent.putExtra("billAmount", billBean.billAmount)
                        intent.putExtra("billDate", billBean.billDate)
                        intent.putExtra("remarks", billBean.remarks)
                        intent.putExtra("chooseMonth", chooseMonth)
                        // Request code 100 is shared with the add-bill screen; onActivityResult
                        // reloads for it whatever the result code is.
                        startActivityForResult(intent, 100)
                    }
                }

            }
        }
        rv_month_bill.adapter = acountMonthBillAapter

        refreshLocalData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the chosen month from storage after the detail or add screen closes, since
        // either may have changed the stored list.
        if (requestCode == 100) {
            isRefresh = false
            isLoadMore = false
            refreshLocalData()
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * 比较两个时间哪个更早
     */
    fun compareDate(nowDate: String, compareDate: String): Boolean {
        // A new SimpleDateFormat per call; it returns true only when nowDate is a strictly earlier
        // month than compareDate, e.g. "yyyy-02" before "yyyy-03".
        val format = SimpleDateFormat("yyyy-MM")
        try {
            val now = format.parse(nowDate)
            val compare = format.parse(compareDate)
            return now.before(compare)
        } catch (e: Exception) {
            e.printStackTrace()
            // An unparseable date counts as "not earlier", so the month-stepping loops never pick
            // it.
            return false
        }
    }

    override fun initData() {

        // Pulling down moves to a later stored month; the onLoadMore in this listener is empty,
        // and the separate OnLoadMoreListener below handles loading more.
        refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                isLoadMore = false
                //刷新本地数据
                val list = DuoDSharedPreUtils.getInstance().getDataList<DuoDLocalBillInfo>("billInfoList")
                if (list != null) {
                    var updateMonth = ""
                    var getMonth = true
                    for (billMonth in list) {
                        if (getMonth) {
                            if (!chooseMonth.equals(billMonth.date)) {
                                // compareDate(chooseMonth, date) is true when the stored month is
                                // after the chosen one; the first such month in stored list order
                                // wins, and getMonth stops any later match from replacing it.
                                if (compareDate(chooseMonth, billMonth.date)) {
                                    updateMonth = billMonth.date
                                    getMonth = false
                                }
                            }
                        }
                    }
                    // With no later month, the view stays as it is and only the refresh and
                    // load-more indicators are closed.
                    if (updateMonth.length > 0) {
                        chooseMonth = updateMonth
                        var dataStr = chooseMonth.split("-")
                        tv_year.text = dataStr[0]
                        tv_month.text = dataStr[1]

                        refreshLocalData()

                    } else {
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }

                } else {
                    // With nothing stored at all, the screen shows zero totals and the empty view
                    // directly without calling refreshLocalData.
                    tv_income.text = "0"
                    tv_expend.text = "0"
                    rv_month_bill.visibility = View.GONE
                    ll_month_no_bill.visibility = View.VISIBLE

                    refresh.finishRefresh()
                    refresh.finishLoadMore()

                }
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }
        })
        // Load-more runs only on an explicit pull-up, not automatically when the list is scrolled
        // to its end.
        refresh.setEnableAutoLoadMore(false)
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                isRefresh = false
                isLoadMore = true
                //刷新本地数据
                val list = DuoDSharedPreUtils.getInstance().getDataList<DuoDLocalBillInfo>("billInfoList")
                // updateMonth starts as chooseMonth, so it is empty only if chooseMonth is; with
                // no earlier month the current month is reloaded with the slide-up animation.
                var updateMonth = chooseMonth
                if (list != null) {
                    for (billMonth in list) {
                        if (!chooseMonth.equals(billMonth.date)) {
                            // Each stored month earlier than chooseMonth overwrites updateMonth,
                            // so the last earlier month in list order is chosen, not necessarily
                            // the nearest one.
                            if (compareDate(billMonth.date, chooseMonth)) {
                                updateMonth = billMonth.date
                            }
                        }
                    }
                    if (updateMonth.length > 0) {
                        chooseMonth = updateMonth
                        var dataStr = chooseMonth.split("-")
                        tv_year.text = dataStr[0]
                        tv_month.text = dataStr[1]
                        refreshLocalData()
                    } else {
                        refresh.finishRefresh()
                        refresh.finishLoadMore()
                    }
                } else {
                    tv_income.text = "0"
                    tv_expend.text = "0"
                    rv_month_bill.visibility = View.GONE
                    ll_month_no_bill.visibility = View.VISIBLE

                    refresh.finishRefresh()
                    refresh.finishLoadMore()

                }
            }


        })

        // doubleClick wraps the listener for the add button; the add screen starts inside the
        // loadGG callback with request code 100 so its return triggers a reload.
        DuoDRxUtils.doubleClick(iv_append_bill, object : DuoDRxUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadGG(){
                    startActivityForResult(
                        Intent(
                            activity,
                            DuoDAppendBillActivity::class.java
                        ), 100
                    )
                }
            }
        })

        // Opens a year-and-month picker set to the chosen month; confirming replaces chooseMonth
        // and reloads with no animation.
        DuoDRxUtils.doubleClick(ll_month_choose, object : DuoDRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "chooseMonth")
                var timeStr = chooseMonth.split("-")
                var minYear = 1900
                var minMonth = 0
                var minDay = 1
                var maxYear = 2100
                var maxMonth = 0
                var maxDay = 1
                var nowYear = timeStr[0].toInt()
                // Calendar months are zero-based, so "03" becomes index 2; the minimum and maximum
                // use month 0 (January).
                var nowMonth = timeStr[1].toInt() - 1

                val startDate = Calendar.getInstance()
                // The picker range runs from 1 January 1900 to 1 January 2100.
                startDate.set(minYear, minMonth, minDay)
                val endDate = Calendar.getInstance()
                endDate.set(maxYear, maxMonth, maxDay)

                val selectedDate = Calendar.getInstance()
                selectedDate.set(nowYear, nowMonth, minDay)

                val pvTime = TimePickerBuilder(activity) { date, _ ->
                    val format = SimpleDateFormat("yyyy-MM")
                    val time = format.format(date)
                    chooseMonth = time
                    val dataStr = chooseMonth.split("-")
                    tv_year.text = dataStr[0]
                    tv_month.text = dataStr[1]
                    isRefresh = false
                    isLoadMore = false
                    refreshLocalData()
                }.apply {

                    // Only the year and month wheels are shown; the day, hour, minute and second
                    // wheels are hidden, matching the "yyyy-MM" format.
                    this.setType(booleanArrayOf(true, true, false, false, false, false))
                    this.setCancelText("取消")//取消按钮文字
                    this.setSubmitText("确定")//确认按钮文字
                    this.setTitleSize(20)
                    this.setSubCalSize(20)
                    this.setTitleText("选择月份")
                    this.setOutSideCancelable(false)
                    this.isCyclic(false)
                    this.setTitleColor(resources.getColor(R.color.color_ffffff))
                    this.setCancelColor(resources.getColor(R.color.color333333))
                    this.setSubmitColor(resources.getColor(R.color.color333333))
                    this.setTextColorCenter(resources.getColor(R.color.color333333))
                    this.setBgColor(resources.getColor(R.color.color_ffffff))
                    this.setDate(selectedDate)
                    // setDate and setRangDate take the calendars built above; a selected month
                    // outside the range is left to the picker.
                    this.setRangDate(startDate, endDate)
                    this.setLabel("年", "月", "", "", "", "")
                    this.isCenterLabel(false)
                    this.isDialog(false)

                }.build()
                pvTime.show()

            }

        })


    }

    /**
     * Converts dp to pixels with the system display density and rounds to nearest: 67dp at density
     * 3.0 gives 67*3+0.5 = 201.5, which becomes 201.
     */
    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     *  展示本地月数据
     */
    fun refreshLocalData() {

        // getData records whether a stored entry for chooseMonth was found; it decides if the
        // empty state is shown.
        var getData = false
        //满足条件
        val list = DuoDSharedPreUtils.getInstance().getDataList<DuoDLocalBillInfo>("billInfoList")
        if (list != null) {
            for (billMonth in list) {

                // Every stored entry whose date equals chooseMonth is passed to setListData; each
                // call clears dataList first, so the last match is what stays shown.
                if (billMonth.date.equals(chooseMonth)) {
                    val jzydHomeBillBean = billMonth.jzydHomeBillBean
                    setListData(jzydHomeBillBean!!)
                    getData = true
                }
            }
        } else {
            tv_income.text = "0"
            tv_expend.text = "0"
            getData = false
        }

        // With no match, the list is hidden and emptied, the "no bills" view is shown and both
        // totals are reset to "0".
        if (!getData) {
            rv_month_bill.visibility = View.GONE
            rv_month_bill.removeAllViews()
            ll_month_no_bill.visibility = View.VISIBLE
            //设置收入多少支出多少
            tv_income.text = "0"
            tv_expend.text = "0"

        }
        // Both indicators are closed on every path, so the pull gestures never stay spinning after
        // a reload.
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }


    /**
     * Rebuilds dataList from one month's bean, updates the totals and the month neighbours, then
     * refreshes the adapter and plays the slide chosen by isRefresh or isLoadMore.
     */
    fun setListData(data: DuoDHomeBillBean) {
        dataList.clear()
        rv_month_bill.removeAllViews()
        //数据需要按月处理
        //设置收入多少支出多少
        var totalIncomeAmount = data.totalIncomeAmount
        // Only the exact strings "0.0" and "0.00" are shown as "0"; other forms such as "0.000"
        // are shown unchanged.
        if(totalIncomeAmount.equals("0.0")||totalIncomeAmount.equals("0.00")){
            totalIncomeAmount="0"
        }
        tv_income.text = totalIncomeAmount
        // Text size follows the length of the raw amount string: "123456789.5" (11 characters)
        // gets 16sp, "12345.678" (9) gets 19sp, and up to 8 characters get 25sp.
        if (data.totalIncomeAmount.length > 10) {
            tv_income.textSize = 16f
        } else if (data.totalIncomeAmount.length > 8) {
            tv_income.textSize = 19f
        } else {
            tv_income.textSize = 25f
        }
        var totalExpenditureAmount: String = data.totalExpenditureAmount

        if (totalExpenditureAmount.equals("0.0") || totalExpenditureAmount.equals("0.00")) {
            totalExpenditureAmount = "0"
        }
        tv_expend.text = totalExpenditureAmount
        if (data.totalExpenditureAmount.length > 10) {
            tv_expend.textSize = 16f
        } else if (data.totalExpenditureAmount.length > 8) {
            tv_expend.textSize = 19f
        } else {
            tv_expend.textSize = 25f
        }

        // Both neighbours come from the bean, and a null or empty value becomes "".
        if (data.lastMonth.isNullOrEmpty()) {
            lastMonth = ""
        } else {
            lastMonth = data.lastMonth
        }
        if (data.nextMonth.isNullOrEmpty()) {
            nextMonth = ""
        } else {
            nextMonth = data.nextMonth
        }
        //先把单周数据放入list
        val weekBillBeans = data.dailyBillDetailList!!
        // Each group adds a header section (flag true) followed by one section per entry, so
        // dataList alternates header, entries, header, entries, in stored order.
        if (weekBillBeans.isNotEmpty()) {
            for (weekBill in weekBillBeans) {
                var itemWeekSection = DuoDHomeSection(true, weekBill)
                dataList.add(itemWeekSection)
                //周数据按天分类
                val dailys = weekBill.userAccountBooks
                if (dailys != null) {
                    if (dailys.isNotEmpty()) {
                        for (dailyBill in dailys) {
                            var itemSection = DuoDHomeSection(dailyBill)
                            dataList.add(itemSection)
                        }
                    }
                }
            }
        }
        // The list is shown only if at least one section was added; a month with no groups shows
        // the empty view.
        if (dataList.size > 0) {
            rv_month_bill.visibility = View.VISIBLE
            ll_month_no_bill.visibility = View.GONE
        } else {
            //显示无账单
            rv_month_bill.visibility = View.GONE
            ll_month_no_bill.visibility = View.VISIBLE
        }

        //刷新适配器
        acountMonthBillAapter!!.notifyDataSetChanged()
        // The measured height and display metrics are read here, but only dm.heightPixels is used,
        // as the load-more slide start.
        rv_month_bill.measure(0, 0)
        var measuredHeight = rv_month_bill.measuredHeight
        var dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // For a pull-down, both gestures are disabled and the header and footer collapse to zero
        // height while the list slides down 1000px from above in 400ms.
        if (isRefresh) {
            refresh.setEnableRefresh(false)
            refresh.setEnableLoadMore(false)
            refresh.setHeaderHeight(0f)
            refresh.setFooterHeight(0f)
            val animation =
                TranslateAnimation(
                    0F,
                    0F,
                    -1000F,
                    0F
                );
            animation.duration = 400
            animation.isFillEnabled = true
            animation.fillAfter = false
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                // The gestures are enabled again and the header and footer heights restored to 100
                // only when the slide ends.
                override fun onAnimationEnd(animation: Animation?) {
                    refresh.setEnableRefresh(true)
                    refresh.setEnableLoadMore(true)
                    refresh.setHeaderHeight(100f)
                    refresh.setFooterHeight(100f)
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
            rv_month_bill.animation = animation
            animation.startNow()
            rv_month_bill.scrollToPosition(0)
        }
        // For a pull-up, the list slides up from screen height minus 300px, so on a 2000px-tall
        // screen it starts 1700px down.
        if (isLoadMore) {
            refresh.setEnableRefresh(false)
            refresh.setEnableLoadMore(false)
            var animation =
                TranslateAnimation(
                    0F,
                    0F,
                    dm.heightPixels - 300F,
                    0F
                );
            animation.duration = 400
            animation.isFillEnabled = true
            animation.fillAfter = false
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                // Only the two gestures are enabled again here; the header and footer heights are
                // left unchanged in this branch.
                override fun onAnimationEnd(animation: Animation?) {
                    refresh.setEnableLoadMore(true)
                    refresh.setEnableRefresh(true)
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
            rv_month_bill.animation = animation
            animation.startNow()
            rv_month_bill.scrollToPosition(0)
        }
    }


}
