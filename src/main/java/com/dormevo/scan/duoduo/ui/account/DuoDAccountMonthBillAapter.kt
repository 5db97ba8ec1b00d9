/*
 * Binds the month bill list: header items show a day's date, weekday and totals, and every other
 * item shows one bill.
 */
package com.dormevo.scan.duoduo.ui.account

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.bean.account.DuoDHomeSection

/**
 * 月账单列表：每天一个表头（日期、星期、当天收支），其下是这一天的每笔账
 */
class DuoDAccountMonthBillAapter(data: MutableList<DuoDHomeSection>) :
    BaseSectionQuickAdapter<DuoDHomeSection, BaseViewHolder>(
        R.layout.duod_item_month_bill_head,
        R.layout.duod_item_month_bill,
        data
    ) {

    override fun convertHeader(helper: BaseViewHolder, item: DuoDHomeSection) {
        // A header must carry a day, so it has to be built with the day constructor of
        // DuoDHomeSection.
        val daily = item.dailyBillDetailMove!!
        helper.setText(R.id.tv_day_date, daily.billDate)
        helper.setText(R.id.tv_day_week, daily.weekFlag)
        helper.setText(R.id.tv_day_income, "收入：" + daily.incomeAmount)
        helper.setText(R.id.tv_day_expend, "支出：" + daily.expenditureAmount)
    }

    override fun convert(holder: BaseViewHolder, item: DuoDHomeSection) {
        // A row must carry a bill, which the bill-only constructor provides.
        val bill = item.userAccountBook!!
        holder.setText(R.id.tv_bill_name, bill.billName)
        holder.setText(R.id.tv_bill_remarks, bill.remarks)
        // Only "收入" gets a plus sign; any other type name gets a minus, so "支出" with amount "12.5"
        // shows "-12.5".
        if (bill.billTypeName == "收入") {
            holder.setText(R.id.tv_bill_amount, "+" + bill.billAmount)
        } else {
            holder.setText(R.id.tv_bill_amount, "-" + bill.billAmount)
        }
    }
}
