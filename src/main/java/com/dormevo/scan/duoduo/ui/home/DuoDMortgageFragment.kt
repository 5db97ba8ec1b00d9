/*
 * Hosts a three-page mortgage input screen with a business-loan page, a provident-fund page and a
 * combined page. The user picks a page from a top RadioGroup or by swiping a ViewPager, and each
 * direction keeps the other in step: checking a radio moves the pager, and selecting a page
 * restyles and checks the matching radio through the updateMortgageRadio functions, which share
 * the drawable marker. initView builds each page, records its repayment-method choice in way1,
 * way2 or way3, and wires a start button whose handler validates the fields in order. Valid input
 * is packed into a DuoDMortgage and handed to DuoDMortgageResultActivity.
 */
package com.dormevo.scan.duoduo.ui.home

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dormevo.scan.duoduo.R
import com.dormevo.scan.duoduo.bean.DuoDMortgage
import com.dormevo.scan.duoduo.ui.base.DuoDBaseFragment
import com.dormevo.scan.duoduo.util.DuoDCheckNum
import com.dormevo.scan.duoduo.util.DuoDRxUtils
import com.dormevo.scan.duoduo.util.DuoDStatusBarUtil
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange

/**
 * Every view lookup goes through requireView(), which throws IllegalStateException when the
 * fragment has no view, so these members may only run while the layout is attached.
 */
class DuoDMortgageFragment : DuoDBaseFragment() {

    /**
     * Marker drawn under the active tab as its bottom compound drawable. It stays null until
     * initView loads it, so an update function called earlier draws no marker.
     */
    var drawable: Drawable? = null
    /**
     * Holds the three page views in tab order, where indexes 0, 1 and 2 match the radios and pager
     * positions. It is filled once in initView and never cleared, so the adapter re-adds the same
     * instances instead of creating new ones.
     */
    val mViews: MutableList<View> = ArrayList()
    var mAdapter: PagerAdapter? = null
    /**
     * Repayment-method label for each page: way1 is business, way2 is provident fund and way3 is
     * combination. Each starts as "等额本息" and becomes "等额本金" when that page's rb_way_two is
     * checked. The value current at the button press is copied into DuoDMortgage.
     */
    var way1 = "等额本息"
    var way2 = "等额本息"
    var way3 = "等额本息"

    override fun setLayoutResId(): Int {
        return R.layout.duod_fragment_mortgage
    }

    /**
     * Checks tab one and restyles all three radios: the active one dark, bold and marked with
     * drawable, the other two grey, normal and with no bottom drawable. If the radio was not yet
     * checked, setting isChecked fires the group listener, which sets the pager to page 0 and
     * calls this again with identical state.
     */
    private fun updateMortgageRadioOne() {
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).isSelected = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).isChecked = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTextColor(requireActivity().getColor(R.color.color_484848)) //选中Radio按钮字体颜色
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTextColor(requireActivity().getColor(R.color.color_959595)) //未选中Radio按钮字体颜色
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTextColor(requireActivity().getColor(R.color.color_959595)) //未选中Radio按钮字体颜色
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.BOLD) //字体加粗
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.NORMAL) //字体不加粗
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.NORMAL) //字体不加粗
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setCompoundDrawables(null, null, null, drawable)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setCompoundDrawables(null, null, null, null)
    }

    /**
     * Same restyling as updateMortgageRadioOne with tab two active. The three functions differ
     * only in which radio receives the selected colour, weight and marker.
     */
    private fun updateMortgageRadioTwo() {
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).isSelected = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).isChecked = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTextColor(requireActivity().getColor(R.color.color_959595)) //未选中Radio按钮字体颜色
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTextColor(requireActivity().getColor(R.color.color_484848)) //选中Radio按钮字体颜色
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTextColor(requireActivity().getColor(R.color.color_959595)) //未选中Radio按钮字体颜色
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.NORMAL) //字体不加粗
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.BOLD) //字体加粗
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.NORMAL) //字体不加粗
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setCompoundDrawables(null, null, null, drawable)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setCompoundDrawables(null, null, null, null)
    }

    /**
     * Same restyling with tab three active, reached from a radio tap or from page index 2 in
     * onPageSelected.
     */
    private fun updateMortgageRadioThree() {
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).isSelected = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).isChecked = true
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTextColor(requireActivity().getColor(R.color.color_959595)) //未选中Radio按钮字体颜色
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTextColor(requireActivity().getColor(R.color.color_959595)) //未选中Radio按钮字体颜色
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTextColor(requireActivity().getColor(R.color.color_484848)) //选中Radio按钮字体颜色
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setTypeface(null, Typeface.NORMAL) //字体不加粗
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setTypeface(null, Typeface.NORMAL) //字体不加粗
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setTypeface(null, Typeface.BOLD) //字体加粗
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.mortgage_radio_three).setCompoundDrawables(null, null, null, drawable)
    }

    /**
     * Uses the host activity as the context that opens the result screen with the
     * already-validated input.
     */
    private fun toActivityResult(mortgage: DuoDMortgage) {
        DuoDMortgageResultActivity.actionStart(requireActivity(), mortgage)
    }

    override fun initData() {
        // Index 0 is the business page, the first view added to mViews.
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
    }

    override fun initView() {
        DuoDStatusBarUtil.setPaddingSmart(requireContext(), requireView().findViewById<LinearLayout>(R.id.rl_mortgage_top))
        DuoDStatusBarUtil.darkMode(requireActivity(), true)

        // A null theme is passed to getDrawable. The bounds set on the next line use the
        // drawable's minimum width and height, so the marker appears at its intrinsic size under
        // the checked tab.
        drawable = resources.getDrawable(R.drawable.bg_64dace, null)
        drawable?.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight) //必须设置图片大小，否则不显示

        // A tap on a tab moves the pager and restyles immediately, so the look does not wait for
        // onPageSelected. Checked ids other than the three radios change nothing.
        requireView().findViewById<RadioGroup>(R.id.mortgage_radio_group).onCheckedChange { group, checkedId ->
            when (checkedId) {
                R.id.mortgage_radio_one -> {
                    requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
                    updateMortgageRadioOne()
                }

                R.id.mortgage_radio_two -> {
                    requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
                    updateMortgageRadioTwo()
                }

                R.id.mortgage_radio_three -> {
                    requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
                    updateMortgageRadioThree()
                }
            }
        }

        //设置ViewPager的内容  
        val mInflater: LayoutInflater = LayoutInflater.from(requireContext())
        // Pages are inflated without a parent and added to the ViewPager later by the adapter. All
        // three layouts reuse ids such as rb_way, so every lookup below is scoped to its own page
        // view.
        val mView01: View = mInflater.inflate(R.layout.duod_layout_mortgage_business, null)
        val mView02: View = mInflater.inflate(R.layout.duod_layout_mortgage_provident_fund, null)
        val mView03: View = mInflater.inflate(R.layout.duod_layout_mortgage_combination, null)

        // Each page has its own rb_way group, so the three listeners write to separate fields. A
        // checked id other than rb_way_one or rb_way_two leaves the field unchanged.
        mView01.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_way_one -> {
                        way1 = "等额本息"
                    }

                    R.id.rb_way_two -> {
                        way1 = "等额本金"
                    }
                }
            }
        })
        mView02.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_way_one -> {
                        way2 = "等额本息"
                    }

                    R.id.rb_way_two -> {
                        way2 = "等额本金"
                    }
                }
            }
        })
        mView03.findViewById<RadioGroup>(R.id.rb_way).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_way_one -> {
                        way3 = "等额本息"
                    }

                    R.id.rb_way_two -> {
                        way3 = "等额本金"
                    }
                }
            }
        })

        DuoDRxUtils.doubleClick(mView01.findViewById<View>(R.id.bt_start_1), object : DuoDRxUtils.OnEvent {
            override fun onEventClick() {
                if (mView01.findViewById<EditText>(R.id.et_mor_amount).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mView01.findViewById<EditText>(R.id.et_mor_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入利率！", Toast.LENGTH_SHORT).show()
                    return
                }
                // The term text is read once and reused for the range check and for the
                // DuoDMortgage term.
                val time = mView01.findViewById<EditText>(R.id.et_mor_time).text.toString()
                if (time.isEmpty() || time.equals("0")) {
                    Toast.makeText(requireContext(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!DuoDCheckNum.isNumber(mView01.findViewById<EditText>(R.id.et_mor_amount).text.toString()) || !DuoDCheckNum.isNumber(mView01.findViewById<EditText>(R.id.et_mor_rate).text.toString()) || !DuoDCheckNum.isNumber(mView01.findViewById<EditText>(R.id.et_mor_time).text.toString())) {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }

                // Both amount bounds are inclusive: 9999 and 1 pass, while 9999.5 and 0.5 each
                // stop with a toast. The toast text gives the unit as w yuan.
                if (mView01.findViewById<EditText>(R.id.et_mor_amount).text.toString().toDouble() > 9999) {
                    Toast.makeText(requireContext(), "贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mView01.findViewById<EditText>(R.id.et_mor_amount).text.toString().toDouble() < 1) {
                    Toast.makeText(requireContext(), "贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                // The term is parsed as a whole number. For example, 30 passes and 31 shows the
                // limit toast.
                if (time.toInt() > 30) {
                    Toast.makeText(requireContext(), "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                    return
                }
                // Arguments are positional: method, business amount, business rate, fund amount,
                // fund rate, term. This page fills the business slots and passes null for both
                // fund slots.
                val mortgage = DuoDMortgage(
                    way1,
                    mView01.findViewById<EditText>(R.id.et_mor_amount).text.toString(),
                    mView01.findViewById<EditText>(R.id.et_mor_rate).text.toString(),
                    null,
                    null,
                    time
                )
                toActivityResult(mortgage)
            }
        })

        // Provident-fund page, with the same check order as the business page. The amount ceiling
        // here is 100 instead of 9999, and the term is read again from its field for the range
        // check and the DuoDMortgage.
        DuoDRxUtils.doubleClick(mView02.findViewById<View>(R.id.bt_start_2), object : DuoDRxUtils.OnEvent {
            override fun onEventClick() {
                if (mView02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mView02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入利率！", Toast.LENGTH_SHORT).show()
                    return
                }
                val time = mView02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString()
                if (time.isEmpty() || time.equals("0")) {
                    Toast.makeText(requireContext(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!DuoDCheckNum.isNumber(mView02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString()) || !DuoDCheckNum.isNumber(mView02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString()) || !DuoDCheckNum.isNumber(mView02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString())) {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }

                if (mView02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString().toDouble() > 100) {
                    Toast.makeText(requireContext(), "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mView02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString().toDouble() < 1) {
                    Toast.makeText(requireContext(), "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mView02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString().toInt() > 30) {
                    Toast.makeText(requireContext(), "贷款期限最高为30年！", Toast.LENGTH_SHORT).show()
                    return
                }

                // Here the business slots are null, and the fund amount and rate come from this
                // page's fields.
                val mortgage = DuoDMortgage(
                    way2,
                    null,
                    null,
                    mView02.findViewById<EditText>(R.id.et_mor_provident_fund_amount).text.toString(),
                    mView02.findViewById<EditText>(R.id.et_mor_provident_fund_rate).text.toString(),
                    mView02.findViewById<EditText>(R.id.et_mor_provident_fund_time).text.toString()
                )
                toActivityResult(mortgage)
            }
        })

        // Combination page. Both amounts and both rates plus the shared term must be non-empty and
        // numeric. The business amount is then bounded 1..9999 and the fund amount 1..100, each
        // checked separately so the toast names the part that failed. The term is capped at 30.
        DuoDRxUtils.doubleClick(mView03.findViewById<View>(R.id.bt_start_3), object : DuoDRxUtils.OnEvent {
            override fun onEventClick() {
                if (mView03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入商业贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mView03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入商业贷款利率！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mView03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入公积金贷款金额！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mView03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString().isEmpty()) {
                    Toast.makeText(requireContext(), "请输入公积金贷款利率！", Toast.LENGTH_SHORT).show()
                    return
                }
                val time = mView03.findViewById<EditText>(R.id.et_mor_com_time).text.toString()
                if (time.isEmpty() || time.equals("0")) {
                    Toast.makeText(requireContext(), "请输入贷款年限！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!DuoDCheckNum.isNumber(mView03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString()) || !DuoDCheckNum.isNumber(mView03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString()) || !DuoDCheckNum.isNumber(mView03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString()) || !DuoDCheckNum.isNumber(mView03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString()) || !DuoDCheckNum.isNumber(mView03.findViewById<EditText>(R.id.et_mor_com_time).text.toString())) {
                    Toast.makeText(requireContext(), "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }

                if (mView03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString().toDouble() > 9999) {
                    Toast.makeText(requireContext(), "商业贷款金额最高为9999w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mView03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString().toDouble() < 1) {
                    Toast.makeText(requireContext(), "商业贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    return
                }

                if (mView03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString().toDouble() > 100) {
                    Toast.makeText(requireContext(), "公积金贷款金额最高为100w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mView03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString().toDouble() < 1) {
                    Toast.makeText(requireContext(), "公积金贷款金额最低为1w元！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (mView03.findViewById<EditText>(R.id.et_mor_com_time).text.toString().toInt() > 30) {
                    Toast.makeText(requireContext(), "贷款期限最多30年！", Toast.LENGTH_SHORT).show()
                    return
                }

                // All six slots are filled, making this the only page whose DuoDMortgage carries
                // both business and fund values.
                val mortgage = DuoDMortgage(
                    way3,
                    mView03.findViewById<EditText>(R.id.et_mor_bus_amount).text.toString(),
                    mView03.findViewById<EditText>(R.id.et_mor_bus_rate).text.toString(),
                    mView03.findViewById<EditText>(R.id.et_mor_fund_amount).text.toString(),
                    mView03.findViewById<EditText>(R.id.et_mor_fund_rate).text.toString(),
                    mView03.findViewById<EditText>(R.id.et_mor_com_time).text.toString()
                )
                toActivityResult(mortgage)
            }
        })

        //将要分页显示的View装入数组中  
        mViews.add(mView01)
        // Together with mView01 added just above, this order fixes the page indexes used by the
        // radios and onPageSelected: 0 business, 1 provident fund, 2 combination.
        mViews.add(mView02)
        mViews.add(mView03)

        //设置ViewPager的适配器  
        mAdapter = object : PagerAdapter() {
            // The count comes from mViews, which holds exactly the three pages once initView has
            // filled it.
            override fun getCount(): Int {
                return mViews.size
            }

            // instantiateItem returns the page view itself as its key, so a key matches only that
            // identical view.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // The view is detached from the container but kept in mViews. Typed text, checked
            // radios and listeners therefore remain when the pager adds the page back.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(mViews.get(position))
            }

            // The stored view is attached rather than inflating a new one. The pager calls this
            // for pages it keeps near the current one and calls destroyItem for pages it lets go.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(mViews.get(position))
                return mViews.get(position)
            }
        }

        // The adapter is set after mViews is filled, because getCount reads its size.
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = mAdapter  //给ViewPager设置适配器
        // Only onPageSelected has a body. The two scroll callbacks are left empty.
        requireView().findViewById<ViewPager>(R.id.viewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // A swipe restyles the tabs through the same update functions the radio handler uses.
            // Checking the radio there can fire the group listener, which sets currentItem to the
            // page already shown and repeats the same restyling.
            override fun onPageSelected(position: Int) {
                //ViewPager切换时底部导航按钮改变
                when (requireView().findViewById<ViewPager>(R.id.viewPager).currentItem) {
                    0 -> updateMortgageRadioOne()

                    1 -> updateMortgageRadioTwo()

                    2 -> updateMortgageRadioThree()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
}
