/*
 * Saves the bill entered in DuoDAppendBillActivity into the month-grouped DuoDLocalBillInfo list
 * stored under "billInfoList" in DuoDSharedPreUtils. When isAppend is 1, it finds or creates the
 * month's DuoDHomeBillBean, hands it to activity.appendMonthBillDate, then saves and finishes.
 * Otherwise it finds the existing bill by dailyBillId and billId. It either adjusts that bill and
 * its totals in place, or removes it and re-adds it under its new month. It then prunes an empty
 * month, saves, and returns a DuoDSingleBillBean with result code 100.
 */
package com.dormevo.scan.duoduo.ui.account

import android.widget.EditText
import android.widget.TextView

import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.bean.account.DuoDHomeBillBean
import com.dormevo.scan.duoduo.bean.account.DuoDLocalBillInfo
import com.dormevo.scan.duoduo.bean.account.DuoDSingleBillBean
import com.dormevo.scan.duoduo.util.DuoDToastUtils
import com.umeng.analytics.MobclickAgent

import java.math.BigDecimal

/**
 * Holds the finish listener only to reach its activity, which supplies every input and receives
 * the result.
 */
class DuoDAppendBillSaveAction(val finishListener: DuoDAppendBillFinishClickListener) : () -> Unit {
    override fun invoke() {
        val activity = finishListener.activity
        MobclickAgent.onEvent(activity,"appendBill")
        // The amount is compared against exactly four spellings of zero; any other text, such as
        // "0.000", continues to the "-" check.
        if (activity.findViewById<TextView>(R.id.tv_amount).text == "0" || activity.findViewById<TextView>(R.id.tv_amount).text == "0.0" || activity.findViewById<TextView>(R.id.tv_amount).text == "0.00" || activity.findViewById<TextView>(R.id.tv_amount).text == "0.") {
            DuoDToastUtils.showLong("输入金额必须大于0~")
        } else {
            // Any "-" in the amount text, such as "-5", is rejected with the same toast as zero at
            // the else branch.
            if (!activity.findViewById<TextView>(R.id.tv_amount).text.contains("-")) {
                // The stored list can come back null, and each branch handles that differently.
                var billInfoList = DuoDSharedPreUtils.getInstance().getDataList<DuoDLocalBillInfo>("billInfoList")
                // The month key is the first seven characters of billDate, and it must equal
                // DuoDLocalBillInfo.date exactly to match.
                val chooseMonth = activity.billDate!!.substring(0,7)
                when{
                    activity.isAppend == 1 -> {            //新增账单
                    if (billInfoList == null) {
                        billInfoList = java.util.ArrayList<DuoDLocalBillInfo>()
                    }
                    var jzydHomeBillBean: DuoDHomeBillBean? = null
                    // There is no break here, so every entry with a matching date is passed to
                    // appendMonthBillDate, and the variable keeps the last one.
                    for (data in billInfoList) {
                        if (data.date == chooseMonth) {
                            jzydHomeBillBean = data.jzydHomeBillBean
                            activity.appendMonthBillDate(jzydHomeBillBean!!)
                        }
                    }
                    // A missing month is created empty, filled by appendMonthBillDate, and then
                    // inserted into the list.
                    if (jzydHomeBillBean == null) {
                        val tempBillInfo = DuoDLocalBillInfo()
                        tempBillInfo.date = chooseMonth

                        val tempBillAccount = DuoDHomeBillBean()
                        activity.appendMonthBillDate(tempBillAccount)

                        tempBillInfo.jzydHomeBillBean = tempBillAccount

                        //对时间进行排序
                        if (billInfoList.size > 0) {
                            var isAdded = false
                            var index = 0
                            // The new month goes before the first entry for which
                            // compareDate1(chooseMonth, date) is true, or at the end if none is.
                            // For example, with three entries where only the second passes, the
                            // new month is inserted at index 1.
                            for (data in billInfoList) {
                                val date = data.date
                                if (activity.compareDate1(chooseMonth, date)) {
                                    isAdded = true
                                    break
                                }
                                index++
                            }
                            if (isAdded) {
                                billInfoList.add(index, tempBillInfo)
                            } else {
                                billInfoList.add(tempBillInfo)
                            }
                        } else {
                            billInfoList.add(tempBillInfo)
                        }
                    }
                    // The whole list is written back under the same key; this branch sets no
                    // activity result.
                    DuoDSharedPreUtils.getInstance().setDataList("billInfoList", billInfoList)
                    activity.finish()
                }
                    else -> {      //编辑账单
                    if (billInfoList != null) {
                        // The list is read again from preferences, replacing the first copy, which
                        // is why it is null-checked a second time.
                        billInfoList = DuoDSharedPreUtils.getInstance().getDataList<DuoDLocalBillInfo>("billInfoList")

                        //查看此条账单是否在此月内
                        var isRemoved = false
                        // The inner breaks only leave the innermost loop. flag makes the outer
                        // loops skip everything once the target bill has been handled.
                        var flag = false
                        if (billInfoList != null) {
                            for (container in billInfoList) {
                                // This uses activity.chooseMonth, not the local month derived from
                                // billDate, and matches the stored month as a prefix.
                                if (activity.chooseMonth!!.startsWith(container.date) && !flag) {
                                    val monthBill = container.jzydHomeBillBean!!
                                    val dailyBillDetailList = monthBill.dailyBillDetailList!!

                                    for (dailyBillDetail in dailyBillDetailList) {
                                        if (dailyBillDetail.id == activity.dailyBillId && !flag) {
                                            val userAccountBooks = dailyBillDetail.userAccountBooks!!
                                            for (userAccountBook in userAccountBooks) {

                                                if (userAccountBook.id == activity.billId && !flag) {

                                                    // This branch runs when billOldDate starts with
                                                    // billDate; totals change by the difference between
                                                    // amounts. For example, editing an expense from 30
                                                    // to 45 moves a day expenditure of 100 to 100 - 30 +
                                                    // 45 = 115, and the month total rises by the same
                                                    // 15.
                                                    if (activity.billOldDate!!.startsWith(activity.billDate!!)) {//没有跨月 更新 账单类型 和 账单日期

                                                        // incomeAmount  expenditureAmount totalIncomeAmount totalExpenditureAmount
                                                        val billChangeAmount = BigDecimal(activity.findViewById<TextView>(R.id.tv_amount).text.toString()).toString()
                                                        // Only billTypeName "收入" updates the income fields;
                                                        // every other name updates the expenditure fields.
                                                        if (userAccountBook.billTypeName == "收入") {
                                                            dailyBillDetail.incomeAmount = BigDecimal(dailyBillDetail.incomeAmount).subtract(BigDecimal(userAccountBook.billAmount)).add(BigDecimal(billChangeAmount)).toString()
                                                            monthBill.totalIncomeAmount = BigDecimal(monthBill.totalIncomeAmount).subtract(BigDecimal(userAccountBook.billAmount)).add(BigDecimal(billChangeAmount)).toString()
                                                        } else {
                                                            dailyBillDetail.expenditureAmount = BigDecimal(dailyBillDetail.expenditureAmount).subtract(BigDecimal(userAccountBook.billAmount)).add(BigDecimal(billChangeAmount)).toString()
                                                            monthBill.totalExpenditureAmount = BigDecimal(monthBill.totalExpenditureAmount).subtract(BigDecimal(userAccountBook.billAmount)).add(BigDecimal(billChangeAmount)).toString()
                                                        }

                                                        //修改账单信息
                                                        val billAmount = BigDecimal(activity.findViewById<TextView>(R.id.tv_amount).text.toString()).toString()
                                                        userAccountBook.billAmount = billAmount

                                                        // The bill object is updated in place, so it stays
                                                        // in the same daily list it was found in.
                                                        userAccountBook.billDate = activity.billDate!!
                                                        userAccountBook.billName = activity.billName.toString()
                                                        userAccountBook.billType = activity.billType
                                                        userAccountBook.remarks = activity.findViewById<EditText>(R.id.et_remarks).text.toString()

                                                    } else {          //跨月 删除账单  直接新增

                                                        //移除账单
                                                        if (userAccountBook.billTypeName == "收入") {
                                                            // Removal subtracts the old amount from both the day
                                                            // total and the month total before the bill leaves
                                                            // the list.
                                                            dailyBillDetail.incomeAmount = BigDecimal(dailyBillDetail.incomeAmount).subtract(BigDecimal(userAccountBook.billAmount)).toString()
                                                            monthBill.totalIncomeAmount = BigDecimal(monthBill.totalIncomeAmount).subtract(BigDecimal(userAccountBook.billAmount)).toString()
                                                        } else {
                                                            dailyBillDetail.expenditureAmount = BigDecimal(dailyBillDetail.expenditureAmount).subtract(BigDecimal(userAccountBook.billAmount)).toString()
                                                            monthBill.totalExpenditureAmount = BigDecimal(monthBill.totalExpenditureAmount).subtract(BigDecimal(userAccountBook.billAmount)).toString()
                                                        }
                                                        // The break right after this removal, and the one
                                                        // after the day removal, end each loop before its
                                                        // iterator moves past a changed list.
                                                        userAccountBooks.remove(userAccountBook)

                                                        //判断此天集合是否为空
                                                        if (userAccountBooks.size == 0) {
                                                            // A day with no bills left is removed from the
                                                            // month.
                                                            dailyBillDetailList.remove(dailyBillDetail)
                                                        }
                                                        // isRemoved triggers the re-add below.
                                                        isRemoved = true
                                                    }
                                                    flag = true
                                                    break
                                                }
                                            }
                                            if (isRemoved) {
                                                flag = true
                                                break
                                            }
                                        }

                                    }
                                }
                            }

                        //跨月 查找新的月份并更新
                        if (isRemoved) {
                            // The bill is re-added the same way as in the append path: the month
                            // of the new billDate is found, or created and sorted in, and passed
                            // to appendMonthBillDate.
                            var jzydHomeBillBean: DuoDHomeBillBean? = null
                            for (data in billInfoList) {
                                if (data.date == chooseMonth) {
                                    jzydHomeBillBean = data.jzydHomeBillBean
                                    activity.appendMonthBillDate(jzydHomeBillBean!!)
                                }
                            }
                            if (jzydHomeBillBean == null) {
                                val tempBillInfo = DuoDLocalBillInfo()
                                tempBillInfo.date = chooseMonth

                                val tempBillAccount = DuoDHomeBillBean()
                                activity.appendMonthBillDate(tempBillAccount)

                                tempBillInfo.jzydHomeBillBean = tempBillAccount

                                //对时间进行排序
                                if (billInfoList.size > 0) {
                                    var isAdded = false
                                    var index = 0
                                    for (data in billInfoList) {
                                        val date = data.date
                                        if (activity.compareDate1(chooseMonth, date)) {
                                            isAdded = true
                                            break
                                        }
                                        index++
                                    }
                                    if (isAdded) {
                                        billInfoList.add(index, tempBillInfo)
                                    } else {
                                        billInfoList.add(tempBillInfo)
                                    }
                                } else {
                                    billInfoList.add(tempBillInfo)
                                }
                            }
                        }
                        // Months whose dailyBillDetailList is null are skipped. Only the first
                        // month with an empty list is removed, and the break avoids reading past
                        // the index shift the removal causes.
                        var i = 0
                        while (i < billInfoList.size) {
                            val containerHomeBill = billInfoList[i]
                            if (containerHomeBill.jzydHomeBillBean!!.dailyBillDetailList == null) {
                                i++
                                continue
                            }
                            if (containerHomeBill.jzydHomeBillBean!!.dailyBillDetailList!!.size <= 0) {
                                billInfoList.remove(containerHomeBill)
                                break
                            }
                            i++
                        }
                        // The list is saved once, after removal, re-add and pruning have all
                        // happened.
                        DuoDSharedPreUtils.getInstance().setDataList("billInfoList", billInfoList)

                        // The result bean is built from the current inputs, not from the stored
                        // objects.
                        val singleBillBean = DuoDSingleBillBean()

                        singleBillBean.billAmount = BigDecimal(activity.findViewById<TextView>(R.id.tv_amount).text.toString())
                        singleBillBean.billDate = activity.billDate
                        singleBillBean.billName = activity.billName
                        singleBillBean.billType = activity.billType
                        singleBillBean.remarks = activity.findViewById<EditText>(R.id.et_remarks).text.toString()
                        singleBillBean.id = activity.billId
                        DuoDToastUtils.showLong("修改成功")
                        activity.intent.putExtra("singleBillBean", singleBillBean)
                        // The caller receives the edited bill in the activity's own intent under
                        // "singleBillBean", with result code 100.
                        activity.setResult(100, activity.intent)
                        activity.finish()
                        }
                    }
                }
                }
            } else {
                DuoDToastUtils.showLong("输入金额必须大于0~")
            }
        }


    }
}
