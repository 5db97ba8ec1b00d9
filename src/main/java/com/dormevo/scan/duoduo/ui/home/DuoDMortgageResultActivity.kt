/*
 * Shows the result of a home-loan calculation: the loan terms, the monthly payment, total
 * interest, total repayment and a month-by-month schedule. Input arrives through the static
 * mortgage field, which actionStart sets just before launching the activity. initData reads it and
 * picks one of four calculators by repayment method and by which of the commercial (bus) and
 * housing-fund (fund) amounts are present. Each calculator parses the string inputs, shows the
 * single-loan or the combined-loan panel and hides the other, fills that panel's TextViews and
 * hands its month rows to the adapter created in initView.
 */
package com.dormevo.scan.duoduo.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.adapter.DuoDMortgageMonthAdapter
import com.dormevo.scan.duoduo.bean.DuoDMortgage
import com.dormevo.scan.duoduo.bean.DuoDMortgageMonth
import com.dormevo.scan.duoduo.ui.base.DuoDBaseActivity
import com.dormevo.scan.duoduo.util.DuoDStatusBarUtil

/**
 * Inputs are in units of 10,000 yuan (labelled 万元), so every yuan figure on screen is the computed
 * value multiplied by 10000. Rates arrive as percentages and become monthly fractions as percent ×
 * 0.01 / 12.
 */
class DuoDMortgageResultActivity : DuoDBaseActivity() {
    /**
     * Created in initView. The calculators reach it through ?., so if it is still null their
     * schedule list is dropped without error.
     */
    var mortgageMonthAdapter: DuoDMortgageMonthAdapter? = null

    override fun initData() {
        // "等额本息" means equal total installments (annuity) and goes to the BX methods. "等额本金" means
        // equal principal and goes to the BJ methods. Any other value matches no branch, so
        // nothing is calculated or shown.
        when (mortgage?.way) {
            "等额本息" ->
                if (mortgage?.busAmount == null || mortgage?.fundAmount != null) {
                    // fundAmount set with busAmount null gives a fund-only loan. Both set gives
                    // the combined calculation. The outer else covers busAmount set with
                    // fundAmount null, which gives a commercial-only loan.
                    if (mortgage?.busAmount == null && mortgage?.fundAmount != null) {
                        toBXResult(mortgage?.fundAmount!!, mortgage?.fundRate!!);
                    } else {
                        toBXComResult(
                            mortgage?.busAmount!!,
                            mortgage?.busRate!!,
                            mortgage?.fundAmount!!,
                            mortgage?.fundRate!!
                        );
                    }
                } else {
                    toBXResult(mortgage?.busAmount!!, mortgage?.busRate!!);
                }
            "等额本金" ->
                if (mortgage?.busAmount == null || mortgage?.fundAmount != null) {
                    if (mortgage?.busAmount == null && mortgage?.fundAmount != null) {
                        toBJResult(mortgage?.fundAmount!!, mortgage?.fundRate!!);
                    } else {
                        toBJComResult(
                            mortgage?.busAmount!!,
                            mortgage?.busRate!!,
                            mortgage?.fundAmount!!,
                            mortgage?.fundRate!!
                        );
                    }
                } else {
                    toBJResult(mortgage?.busAmount!!, mortgage?.busRate!!);
                }
        }

    }

    /**
     * Equal-principal schedule for one loan. Principal is repaid in equal slices while interest
     * shrinks as the balance falls. The payment therefore drops every month, and the first month
     * is the largest.
     */
    private fun toBJResult(amount: String, rate: String) {

        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.GONE


        var monthlyRepayment: Double//每月还款金额（包括本金和利息）
        var perRepayment: String//每月还款金额（包括本金和利息）
        var totalInterest: String //总利息
        var totalRepay: String //总还款
        val list = ArrayList<DuoDMortgageMonth>()

        val amountNum=amount.toDouble()
        // "4.9" becomes 0.049 here, and monthlyRate becomes about 0.0040833.
        val rateNum= rate.toDouble() * 0.01
        val monthNumber = mortgage?.year!!.toInt() * 12; //月份数
        val monthlyRate=rateNum / 12

        val monthlyPrin=amountNum/monthNumber

        var monthlyInterest: Double //每月利息

        var balPrincipal=amountNum //剩余本金

        var triTotal=0.0//每月还款的累加

        for (i in 0 until monthNumber){
            // Interest is charged on the principal still owed before month i. For 120 at 6%
            // over 10 years, monthlyPrin = 1 and monthlyRate = 0.005, so month 0 pays 1 + 0.6 and
            // month 119 pays 1 + 0.005.
            monthlyInterest=(amountNum-i*monthlyPrin)*monthlyRate
            monthlyRepayment=monthlyPrin+monthlyInterest
            // The balance is reduced after the payment is built, so each row stores what is still
            // owed after that month, and the last row ends near zero.
            balPrincipal-= monthlyPrin

            triTotal+=monthlyRepayment
            list.add(
                DuoDMortgageMonth(
                    monthlyRepayment, monthlyPrin, monthlyInterest, balPrincipal
                )
            )
        }

        // Row 0 is month one, the highest payment, which is why the label reads 首月月供 (first-month
        // payment). For the 120 at 6% example, 1.6 × 10000 gives "16000.00".
        perRepayment= String.format("%.2f", list[0].monRepay * 10000)
        totalRepay= String.format("%.2f", triTotal * 10000)

        // For 120 at 6% over 10 years, triTotal sums to 156.3, so the interest is 36.3, displayed
        // as "363000.00".
        totalInterest= String.format("%.2f", (triTotal-amountNum) * 10000)




        findViewById<TextView>(R.id.tv_type).text = "首月月供"
        findViewById<TextView>(R.id.tv_first_pay).text = perRepayment
        findViewById<TextView>(R.id.tv_amount).text = amount + "万元"
        findViewById<TextView>(R.id.tv_rate).text = "$rate%"
        findViewById<TextView>(R.id.tv_time).text = mortgage?.year + "年"
        findViewById<TextView>(R.id.tv_extra).text = "累计利息(元)：$totalInterest"
        findViewById<TextView>(R.id.tv_backtotal).text = "累计还款金额(元)：$totalRepay"

        // The adapter receives the same list the totals were summed from, so the displayed rows
        // and totals agree.
        mortgageMonthAdapter?.setNewInstance(list)

    }


    /**
     * Annuity for a commercial loan plus a fund loan over the same term. Each part is amortised at
     * its own rate and the results are added. The monthly figure is therefore constant and
     * labelled 每月月供 (monthly payment).
     */
    private fun toBXComResult(
        busAmount: String,
        busRate: String,
        fundAmount: String,
        fundRate: String
    ) {

        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.VISIBLE

        var per: String
        var totalInterest: Double //总利息
        var busBack: Double //商贷总还款
        var fundBack: Double //公积金总还款
        var totalBack: Double //总还款

        var monthlyPayment: Double //每月还款

        val list = ArrayList<DuoDMortgageMonth>()
        val busAmountNum = busAmount.toDouble()
        val fundAmountNum = fundAmount.toDouble()

        val busRateNum = busRate.toDouble() * 0.01
        val fundRateNum = fundRate.toDouble() * 0.01

        val monthNumber = mortgage?.year!!.toInt() * 12; //月份数

        val monthlyRateBus=busRateNum / 12
        // Standard annuity payment P·r·(1+r)^n / ((1+r)^n − 1). For 100 at 4.9% over 30 years this
        // gives about 0.530727, shown as 5307.27 yuan.
        val bMonthlyPayment = busAmountNum*monthlyRateBus * (Math.pow(1+monthlyRateBus, monthNumber.toDouble())) / (Math.pow(1+monthlyRateBus, monthNumber.toDouble())-1)
        busBack= bMonthlyPayment*monthNumber

        val monthlyRateFund=fundRateNum / 12
        val fMonthlyPayment = fundAmountNum*monthlyRateFund * (Math.pow(1+monthlyRateFund, monthNumber.toDouble())) / (Math.pow(1+monthlyRateFund, monthNumber.toDouble())-1)
        fundBack= fMonthlyPayment*monthNumber

        totalBack=busBack+fundBack
        // Total interest is everything repaid minus both principals, still in units of 10,000 yuan
        // until the next lines scale it.
        totalInterest = busBack+fundBack-busAmountNum-fundAmountNum
        monthlyPayment=bMonthlyPayment+fMonthlyPayment




        // Adding 50 at 3.25% (about 2176.03 yuan) to the 100 at 4.9% example gives 7483.30 yuan a
        // month.
        per= String.format("%.2f", monthlyPayment * 10000)
        totalBack= totalBack * 10000
        totalInterest= totalInterest * 10000

        findViewById<TextView>(R.id.tv_com_type).text = "每月月供"
        findViewById<TextView>(R.id.tv_first_com_pay).text = per
        findViewById<TextView>(R.id.tv_com_fund_amount).text = fundAmount + "万元"
        findViewById<TextView>(R.id.tv_com_fund_rate).text = "$fundRate%"
        findViewById<TextView>(R.id.tv_com_fund_time).text = mortgage?.year + "年"
        findViewById<TextView>(R.id.tv_com_bus_amount).text = busAmount + "万元"
        findViewById<TextView>(R.id.tv_com_bus_rate).text = "$busRate%"
        findViewById<TextView>(R.id.tv_com_bus_time).text = mortgage?.year + "年"

        findViewById<TextView>(R.id.tv_com_extra).text = "累计利息(元)：${String.format("%.2f", totalInterest)}"
        findViewById<TextView>(R.id.tv_com_backtotal).text = "累计还款金额(元)：${String.format("%.2f", totalBack)}"


        // Starts from the combined principal, so each row's balance covers both loans together.
        var balPrincipal = busAmountNum+fundAmountNum //剩余本金
        // 分成 bMonthlyPrin，fMonthlyPrin，bMonthlyInterest，fMonthlyInterest 然后相加
        for (i in 0 until monthNumber) {
            // Principal share of month i is P·r·(1+r)^i / ((1+r)^n − 1). It grows each month as
            // the interest share shrinks.
            val bMonthlyPrin = busAmountNum*monthlyRateBus * (Math.pow(1+monthlyRateBus, i.toDouble())) / (Math.pow(1+monthlyRateBus, monthNumber.toDouble())-1)

            val fMonthlyPrin = fundAmountNum*monthlyRateFund * (Math.pow(1+monthlyRateFund, i.toDouble())) / (Math.pow(1+monthlyRateFund, monthNumber.toDouble())-1)
            // Interest share of month i: P·((1+r)^n − (1+r)^i) / ((1+r)^n − 1) · r. Added to the
            // principal share it equals bMonthlyPayment for every i, which is why each row stores
            // the fixed monthlyPayment as its total.
            val bMonthlyInterest =( busAmountNum*(Math.pow(1+monthlyRateBus, monthNumber.toDouble()) - Math.pow(1+monthlyRateBus, i.toDouble()) ))/ (Math.pow(1+monthlyRateBus, monthNumber.toDouble())-1) * monthlyRateBus
            val fMonthlyInterest =( fundAmountNum*(Math.pow(1+monthlyRateFund, monthNumber.toDouble()) - Math.pow(1+monthlyRateFund, i.toDouble()) ))/ (Math.pow(1+monthlyRateFund, monthNumber.toDouble())-1) * monthlyRateFund
            // Subtracting both principal shares after the row is computed leaves the balance
            // remaining after month i.
            balPrincipal-= bMonthlyPrin+fMonthlyPrin;//减掉这个月的本金
            list.add(
                DuoDMortgageMonth(
                    monthlyPayment, bMonthlyPrin+fMonthlyPrin,
                    bMonthlyInterest+fMonthlyInterest, balPrincipal
                )
            )
        }
        mortgageMonthAdapter?.setNewInstance(list)

    }


    /**
     * Single-loan annuity, shown on the single panel with the constant payment labelled 每月月供. Its
     * totals use the closed-form payment times the number of months rather than summing the rows.
     */
    private fun toBXResult(amount: String, rate: String) {

        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.GONE

        var per: Double//每月还款金额（包括本金和利息）
        var totalInterest: Double //总利息
        var totalRepay: Double //总还款
        val list = ArrayList<DuoDMortgageMonth>()

        val amountNum = amount.toDouble()
        val rateNum = rate.toDouble() * 0.01
        val monthNumber = mortgage?.year!!.toInt() * 12; //月份数

        val monthlyRate=rateNum / 12

        // For 100 at 4.9% over 30 years (n = 360), this is about 0.530727, displayed as "5307.27".
        val monthlyPayment = amountNum*monthlyRate * (Math.pow(1+monthlyRate, monthNumber.toDouble())) / (Math.pow(1+monthlyRate, monthNumber.toDouble())-1)

        var backTotal= monthlyPayment*monthNumber

        per= monthlyPayment
        totalRepay= backTotal
        // Interest is the repayment total minus the principal. In the example, 0.530727 × 360 −
        // 100 ≈ 91.06, shown as about 910,600 yuan.
        totalInterest= (backTotal-amountNum)

        val per0= String.format("%.2f", per * 10000)

        totalRepay = totalRepay * 10000
        totalInterest = totalInterest * 10000

        var balPrincipal=amountNum //剩余本金

        findViewById<TextView>(R.id.tv_type).text = "每月月供"
        findViewById<TextView>(R.id.tv_first_pay).text = per0
        findViewById<TextView>(R.id.tv_amount).text = amount + "万元"
        findViewById<TextView>(R.id.tv_rate).text = "$rate%"
        findViewById<TextView>(R.id.tv_time).text = mortgage?.year + "年"
        findViewById<TextView>(R.id.tv_extra).text = "累计利息(元)：${String.format("%.2f", totalInterest)}"
        findViewById<TextView>(R.id.tv_backtotal).text = "累计还款金额(元)：${String.format("%.2f", totalRepay)}"


        // 分成月本金和月利息
        for (i in 0 until monthNumber) {
            // These are the same principal and interest split formulas as the combined case, but
            // for one loan. Their sum equals per in every month, so each row records per as its
            // payment.
            val monthlyPrin = amountNum*monthlyRate * (Math.pow(1+monthlyRate, i.toDouble())) / (Math.pow(1+monthlyRate, monthNumber.toDouble())-1)
            val monthlyInterest =( amountNum*(Math.pow(1+monthlyRate, monthNumber.toDouble()) - Math.pow(1+monthlyRate, i.toDouble()) ))/ (Math.pow(1+monthlyRate, monthNumber.toDouble())-1) * monthlyRate
            balPrincipal-= monthlyPrin;//减掉这个月的本金
            list.add(
                DuoDMortgageMonth(
                    per, monthlyPrin, monthlyInterest, balPrincipal
                )
            )

        }
        mortgageMonthAdapter?.setNewInstance(list)

    }


    /**
     * Equal principal for both loans over one term. Each loan's interest is computed on its own
     * balance and rate, and the parts are added into one schedule. The first row holds the largest
     * payment and is labelled 首月月供.
     */
    private fun toBJComResult(
        busAmount: String,
        busRate: String,
        fundAmount: String,
        fundRate: String
    ) {

        findViewById<RelativeLayout>(R.id.rl_mortgage_result).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_mortgage_result_com).visibility = View.VISIBLE

        var monthlyRepayment: Double //每月还款金额（包括本金和利息）
        var perRepayment: String    //首月还款字符串
        var totalInterest: Double //总利息
        var totalRepay: Double //总还款
        val list = ArrayList<DuoDMortgageMonth>()
        val busAmountNum = busAmount.toDouble()
        val fundAmountNum = fundAmount.toDouble()

        val busRateNum = busRate.toDouble() * 0.01
        val fundRateNum = fundRate.toDouble() * 0.01

        val monthNumber = mortgage?.year!!.toInt() * 12; //月份数

        val monthlyRateBus=busRateNum / 12
        val monthlyRateFund=fundRateNum / 12

        // Example: bus 60 and fund 120 over 10 years give slices of 0.5 and 1, so monthlyPrin is
        // 1.5.
        val monthlyPrinBus=busAmountNum/monthNumber//商贷月本金
        val monthlyPrinFund=fundAmountNum/monthNumber//公积金月本金
        val monthlyPrin=monthlyPrinBus+monthlyPrinFund

        var balPrincipal=busAmountNum+fundAmountNum //剩余本金

        var triTotal=0.0//每月还款的累加

        for (num in 0 until monthNumber){
            // In the example at 6% commercial, month 0 interest is 60 × 0.005 = 0.3. At 3% fund,
            // it is 120 × 0.0025 = 0.3. The first payment is 2.1, shown as "21000.00".
            val bMonthlyInterest=(busAmountNum-monthlyPrinBus*num)*monthlyRateBus
            val fMonthlyInterest=(fundAmountNum-num*monthlyPrinFund)*monthlyRateFund
            monthlyRepayment=monthlyPrinBus+bMonthlyInterest+monthlyPrinFund+fMonthlyInterest
            // The combined balance falls by the same slice every month. The interest above is
            // computed separately from each loan's original amount.
            balPrincipal-=monthlyPrin

            triTotal+=monthlyRepayment
            list.add(
                DuoDMortgageMonth(
                    monthlyRepayment, monthlyPrin,
                    bMonthlyInterest+fMonthlyInterest, balPrincipal
                )
            )
        }

        totalInterest = triTotal-(busAmountNum+fundAmountNum)
        totalRepay=triTotal

        // The first row is the largest equal-principal payment, which is why it is the one
        // displayed.
        perRepayment= String.format("%.2f", list[0].monRepay * 10000)
        totalRepay = totalRepay * 10000
        totalInterest = totalInterest * 10000

        findViewById<TextView>(R.id.tv_com_type).text = "首月月供"
        findViewById<TextView>(R.id.tv_first_com_pay).text = perRepayment
        findViewById<TextView>(R.id.tv_com_fund_amount).text = fundAmount + "万元"
        findViewById<TextView>(R.id.tv_com_fund_rate).text = "$fundRate%"
        findViewById<TextView>(R.id.tv_com_fund_time).text = mortgage?.year + "年"
        findViewById<TextView>(R.id.tv_com_bus_amount).text = busAmount + "万元"
        findViewById<TextView>(R.id.tv_com_bus_rate).text = "$busRate%"
        findViewById<TextView>(R.id.tv_com_bus_time).text = mortgage?.year + "年"

        findViewById<TextView>(R.id.tv_com_extra).text = "累计利息(元)：${String.format("%.2f", totalInterest)}"
        findViewById<TextView>(R.id.tv_com_backtotal).text = "累计还款金额(元)：${String.format("%.2f",totalRepay)}"


        mortgageMonthAdapter?.setNewInstance(list)

    }

    override fun setLayoutId(): Int {
        return R.layout.duod_activity_mortgage_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Pads the top bar below the status bar and switches the status bar to dark mode. Both
        // calls act on this activity's window.
        DuoDStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        DuoDStatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "房贷计算"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Disables the list's own vertical scrolling. All schedule rows are still bound by the
        // adapter.
        val linearLayoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        findViewById<RecyclerView>(R.id.rcv_month).layoutManager = linearLayoutManager
        mortgageMonthAdapter = DuoDMortgageMonthAdapter()
        findViewById<RecyclerView>(R.id.rcv_month).adapter = mortgageMonthAdapter
    }

    companion object {
        /**
         * Shared static input. Each actionStart overwrites it, and it keeps its value after the
         * activity finishes. It must be set before the activity starts, because initData
         * dereferences it with !!.
         */
        var mortgage: DuoDMortgage? = null

        fun actionStart(activity: Activity, mortgage: DuoDMortgage) {
            // Must be assigned before startActivity so the new instance reads this mortgage rather
            // than a previous one.
            this.mortgage = mortgage
            activity.startActivity(
                Intent(activity, DuoDMortgageResultActivity::class.java)
            )
        }
    }


}
