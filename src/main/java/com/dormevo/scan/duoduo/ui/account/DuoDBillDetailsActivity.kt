/*
 * Shows one bill taken from Intent extras and opens DuoDAppendBillActivity to edit it. The fields
 * hold the bill as it is currently shown. They start from the extras, are passed back into the
 * editor, and are replaced from the editor's result, so a second edit starts from the edited
 * values. showBill is the only place that writes them to the views.
 */
package com.dormevo.scan.duoduo.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.bean.account.DuoDLocalBillInfo
import com.dormevo.scan.duoduo.bean.account.DuoDSingleBillBean
import com.dormevo.scan.duoduo.ui.base.DuoDBaseActivity
import com.dormevo.scan.duoduo.util.DuoDStatusBarUtil
import kotlinx.android.synthetic.main.duod_activity_bill_details.*

/**
 * 账单详情：显示一笔账，可进入编辑
 */
class DuoDBillDetailsActivity : DuoDBaseActivity() {

    // Ids default to 0 when the extra is missing.
    var billId: Long = 0L
    var dailyBillId: Long = 0L
    var billTypeName: String? = null
    var billName: String? = null
    var billAmount: String? = null
    var billDate: String? = null
    var remarks: String? = null
    var chooseMonth: String? = null

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_bill_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        DuoDStatusBarUtil.setPaddingSmart(this, rl_title)
        billId = intent.getLongExtra("billId", 0L)
        dailyBillId = intent.getLongExtra("dailyBillId", 0L)
        billTypeName = intent.getStringExtra("billTypeName")
        billName = intent.getStringExtra("billName")
        billAmount = intent.getStringExtra("billAmount")
        billDate = intent.getStringExtra("billDate")
        remarks = intent.getStringExtra("remarks")
        chooseMonth = intent.getStringExtra("chooseMonth")
        showBill()
    }

    override fun initData() {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The editor receives the bill's current state, so a repeat edit sees earlier
                // changes.
                val intent = Intent(this@DuoDBillDetailsActivity, DuoDAppendBillActivity::class.java)
                intent.putExtra("isAppend", 2)
                intent.putExtra("billId", billId)
                intent.putExtra("dailyBillId", dailyBillId)
                intent.putExtra("billTypeName", billTypeName)
                intent.putExtra("billName", billName)
                intent.putExtra("billAmount", billAmount)
                intent.putExtra("billDate", billDate)
                intent.putExtra("remarks", remarks)
                intent.putExtra("chooseMonth", chooseMonth)
                startActivityForResult(intent, 100)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 100 that carries data is handled. Any other result, such as a back
        // press, leaves the shown bill as it was.
        if (resultCode == 100 && data != null) {
            val bean = data.getSerializableExtra("singleBillBean") as DuoDSingleBillBean
            if (bean.billDate != billDate) {
                // A bill moved to another day is filed again as the last one of that day, under
                // new ids, which the next edit needs.
                val date = bean.billDate!!.split("-")
                // With billDate in "yyyy-MM-dd" form, parts 1 and 2 build the "MM月dd日" day key,
                // and the first 7 characters give the "yyyy-MM" month key.
                val dayKey = date[1] + "月" + date[2] + "日"
                // Looks up the saved month, then the day, then that day's last bill; if any step
                // finds nothing, the old ids are kept.
                DuoDSharedPreUtils.getInstance().getDataList<DuoDLocalBillInfo>("billInfoList")
                    ?.firstOrNull { it.date == bean.billDate!!.substring(0, 7) }
                    ?.jzydHomeBillBean?.dailyBillDetailList
                    ?.firstOrNull { it.billDate == dayKey }
                    ?.userAccountBooks?.lastOrNull()
                    ?.let {
                        billId = it.id
                        dailyBillId = it.dailyBillId
                    }
            }
            billName = bean.billName
            // toPlainString avoids exponent form, so a BigDecimal of "1E+3" shows as "1000".
            billAmount = bean.billAmount?.toPlainString()
            billDate = bean.billDate
            remarks = bean.remarks
            // billType 1 is income, and every other value is shown as spending.
            billTypeName = if (bean.billType == 1) "收入" else "支出"
            // The edited bill is now stored under the month of its (possibly new) date.
            chooseMonth = bean.billDate?.substring(0, 7)
            showBill()
        }
    }

    private fun showBill() {
        tv_bill_name.text = billName
        tv_bill_type_name.text = billTypeName
        if (billTypeName == "收入") {
            // Only "收入" gets a plus; any other type gets a minus in front of the stored amount.
            tv_bill_amount.text = "+" + billAmount
        } else {
            tv_bill_amount.text = "-" + billAmount
        }
        tv_bill_date.text = billDate
        tv_bill_remarks.text = remarks
    }
}
