package com.dormevo.scan.duoduo.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.bean.DuoDMortgageMonth

/**
 * Repayment plan of DuoDMortgageResultActivity, one row a month: the month number, then payment,
 * principal, interest and remaining principal in 元 with two decimals.
 */
class DuoDMortgageMonthAdapter : BaseQuickAdapter<DuoDMortgageMonth, BaseViewHolder>(R.layout.duod_item_mortgage_month) {

    override fun convert(holder: BaseViewHolder, item: DuoDMortgageMonth) {
        // Numbers start at 1 and skip header rows: with one header, the first data row sits at
        // layoutPosition 1 and shows 1.
        holder.setText(R.id.tv_month_num, "${holder.layoutPosition - headerLayoutCount + 1}")
        holder.setText(R.id.tv_month_repay, toYuan(item.monRepay))
        holder.setText(R.id.tv_month_principal, toYuan(item.principal))
        holder.setText(R.id.tv_month_interest, toYuan(item.interest))
        holder.setText(R.id.tv_month_remain, toYuan(item.remainPrincipal))
    }

    /**
     * Amounts are kept in 万元, so they are multiplied by 10000 to show 元. The last month's
     * remaining principal is a rounding rest near 0, which would otherwise show as "-0.00".
     */
    private fun toYuan(value: Double): String {
        // Example: 0.123456 万元 gives "1234.56". String.format uses the default locale.
        val text = String.format("%.2f", value * 10000)
        // Comparing with -0.0 formatted the same way keeps the check right whatever decimal
        // separator the locale uses.
        return if (text == String.format("%.2f", -0.0)) String.format("%.2f", 0.0) else text
    }
}
