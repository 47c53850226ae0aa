/*
 * Collects invoice details for an order and returns an invoice id to the calling screen. initView
 * reads the intent extras and wires the yes/no toggle, the header-type and invoice-type pickers, a
 * three-level address picker and the confirm button. initData asks the presenter for stored
 * invoice info, and getInvoiceSuccess fills the form from it. The fields invoicerise,
 * invoiceTypes, order_id and invoice_id hold the current choices that confirm passes to
 * invoiceAdd. The screen finishes with result code 888, either directly with id "0" when no
 * invoice is wanted, or in getAddSuccess with the id from the response.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.text.Editable
import android.view.View

import com.zennovex.net.R
import com.zennovex.net.bean.InvoiceBean
import com.zennovex.net.presenter.InvoiceAddPresenter
import com.zennovex.net.tools.AppDataUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.bean.CateBean
import com.jallerex.yunlibrary.bean.InfoBean
import com.jallerex.yunlibrary.tools.CityUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.SoftKeyBoardListener
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews
import kotlinx.android.synthetic.main.activity_invoice_add.*

class InvoiceAddActivity :
    BaseActivity<InvoiceAddActivity, InvoiceAddPresenter>() {

    // A value of 1 is the edit case: initView then reads invoice_id and preselects the "yes"
    // toggle. Any other value, including the default 0 for a missing extra, leaves the toggles as
    // they are.
    private val type by lazy { intent.getIntExtra("type", 0) }
    // Holds a cateId as a string; "1" is the branch that hides the company block and locks the
    // invoice-type picker.
    var invoicerise = "1"
    var invoiceTypes = "1"
    val listType:ArrayList<CateBean.DataBean> by lazy {
        AppDataUtils.invoiceType()
    }

    var order_id = ""
    // Stays "0" unless type is 1; "0" is also the id sent back when the user picks "no".
    var invoice_id = "0"


    override fun initPresenter(): InvoiceAddPresenter {
        isDefault = false
        return InvoiceAddPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setRightTitle("发票开具规则")
        getheadLayout().setOnRightTitleClickListener {
            IntoUtils.intoWeb(this, "发票开具规则", Constants.INVOICE_RULE)
        }

        SoftKeyBoardListener().setListener(this) {
            if (it) {
                llBottom?.visibility = View.VISIBLE
            } else {
                llBottom?.visibility = View.GONE
            }
        }

        // getStringExtra gives null for a missing extra, and toString() on that null yields the
        // text "null", not an empty string.
        order_id = intent.getStringExtra("order_id").toString()
        if (type == 1) {

            invoice_id = intent.getStringExtra("invoice_id").toString()
            llTop?.visibility = View.VISIBLE
            ivYes?.isSelected = true
        }

        // The isSelected guard skips the work when "no" is already chosen; INVISIBLE hides the
        // form but keeps its layout space.
        llNo?.setOnClickListener {
            if (!ivNo.isSelected) {
                ivNo?.isSelected = true
                ivYes?.isSelected = false
                scrollV?.visibility = View.INVISIBLE
            }
        }

        llYes?.setOnClickListener {
            if (!ivYes.isSelected) {
                ivNo?.isSelected = false
                ivYes?.isSelected = true
                scrollV?.visibility = View.VISIBLE
            }
        }


        /**
         * 抬头类型
         * */
        val listRise by lazy { AppDataUtils.invoiceRise() }
        tvInvoiceRise?.setOnClickListener {

            // The callback receives the chosen index into listRise, so the name and cateId both
            // come from the same entry.
            DialogViews.showDialogType(this, "抬头类型", listRise) {
                tvInvoiceRise?.text = listRise[it].cateName
                invoicerise = listRise[it].cateId.toString()
                if (invoicerise == "1") {
                    tvRise?.text = "抬头"
                    etRise?.hint = "请填写“个人”或您的姓名"
                    llCompany?.visibility = View.GONE

                    // A personal header forces the first invoice type, hides that type's iv0x
                    // markers and disables the picker, so the type cannot be changed until the
                    // header is switched back.
                    tvInvoiceType?.text = listType[0].cateName
                    invoiceTypes = listType[0].cateId.toString()
                    tvInvoiceType.isEnabled = false
                    iv01.visibility = View.GONE
                    iv02.visibility = View.GONE
                    iv03.visibility = View.GONE
                    iv04.visibility = View.GONE

                } else {
                    tvRise?.text = "公司名称"
                    etRise?.hint = "请填写公司名称"
                    llCompany?.visibility = View.VISIBLE

                    // Switching to a company header only re-enables the picker; invoiceTypes keeps
                    // whatever was forced or picked before.
                    tvInvoiceType.isEnabled = true

                }
                // The header text is cleared on every pick, even when the same header type is
                // chosen again.
                etRise?.text = Editable.Factory.getInstance().newEditable("")

            }

        }

        /**
         * 发票类型
         * */

        tvInvoiceType?.setOnClickListener {
            DialogViews.showDialogType(this, "发票类型", listType) {
                tvInvoiceType?.text = listType[it].cateName
                invoiceTypes = listType[it].cateId.toString()
                // The four markers show only for cateId "2"; any other type hides them.
                iv01.visibility = if (invoiceTypes == "2") View.VISIBLE else View.GONE
                iv02.visibility = if (invoiceTypes == "2") View.VISIBLE else View.GONE
                iv03.visibility = if (invoiceTypes == "2") View.VISIBLE else View.GONE
                iv04.visibility = if (invoiceTypes == "2") View.VISIBLE else View.GONE
            }
        }

        /**
         * 地址：工具类 three level
         * */
        val provinceList by lazy { CityUtils.getProvinceData(this) }
        // Both lazy lists come from provinceList, so the address data is built only on the first
        // tap of tvAddr.
        val cityList by lazy {
            CityUtils.getCityData(provinceList)
        }
        val areaList by lazy {
            CityUtils.getAreaData(provinceList)
        }

        tvAddr?.setOnClickListener {
            // The three option indices walk the nested cities lists; for example, options (0, 2,
            // 1) join province 0, its city 2 and that city's area 1 with "-". The !! calls throw
            // if a level has no cities list.
            ToolUtils.setThrid(this, provinceList, cityList, areaList) { options1, options2, options3, v ->
                tvAddr.text = provinceList[options1].name + "-" + provinceList[options1].cities!![options2].name + "-" +
                        provinceList[options1].cities!![options2].cities!![options3].name
            }
        }

        /**
         * 确认
         * */
        tvSure?.setOnClickListener {
            // Choosing "no" returns id "0" without calling the presenter, so the form is neither
            // checked nor sent.
            if (ivNo.isSelected) {
                setResult(888, Intent().putExtra("invoice_id", "0"))
                finish()
                return@setOnClickListener
            }
            // Each text field is trimmed before sending; a null view gives the text "null",
            // because toString() is called on a null value.
            mPresenter?.invoiceAdd(
                order_id, invoice_id, invoicerise, invoiceTypes, etRise?.text.toString().trim(), etCode?.text.toString().trim(),
                etBankName?.text.toString().trim(), etBankAccount?.text.toString().trim(), etRegistAddr?.text.toString().trim(),
                etPhone?.text.toString().trim(), etName?.text.toString().trim(), etMobile?.text.toString().trim(),
                tvAddr?.text.toString().trim(), etAddrInfo?.text.toString().trim(), true
            )


        }

    }

    override fun initData() {
        super.initData()
        if (invoice_id != "") {
            mPresenter?.invoiceInfo(invoice_id, false)
        }
    }


    // This uses the same result code 888 as the "no invoice" path, so the caller tells them apart
    // only by invoice_id.
    fun getAddSuccess(data: InfoBean.DataBean) {
        setResult(888, Intent().putExtra("invoice_id", data.invoice_id))
        finish()
    }

    /**
     * 回传发票信息
     * */

    fun getInvoiceSuccess(data: InvoiceBean.DataBean) {

        // The !! throws if the field is null; a blank value keeps the current header id.
        if (!StringUtils.isSpace(data.invoicerise!!)) {
            invoicerise = data.invoicerise!!
        }
        // AppDataUtils.invoiceRise is looked up by id string here; an unknown id gives a null
        // label.
        val mapInvoiceRise by lazy { AppDataUtils.invoiceRise }
        tvInvoiceRise?.text = mapInvoiceRise[invoicerise]

        // In the personal branch the company fields are not filled, and invoiceTypes is not reset
        // to the first type as the picker does.
        if (invoicerise == "1") {
            tvRise?.text = "抬头"
            etRise?.hint = "请填写“个人”或您的姓名"
            llCompany?.visibility = View.GONE
            tvInvoiceType.isEnabled = false

        } else {
            tvRise?.text = "公司名称"
            etRise?.hint = "请填写公司名称"
            llCompany?.visibility = View.VISIBLE
            etCode?.text = Editable.Factory.getInstance().newEditable(data.Unifiedsocialcreditcode)
            etBankName?.text = Editable.Factory.getInstance().newEditable(data.depositBank)
            etBankAccount?.text = Editable.Factory.getInstance().newEditable(data.bankNumber)
            etRegistAddr?.text = Editable.Factory.getInstance().newEditable(data.registeredAddress)
            etPhone?.text = Editable.Factory.getInstance().newEditable(data.registeredTelephone)

            tvInvoiceType.isEnabled = true
        }
        // The markers are refreshed only when a type id is present; otherwise they keep their
        // previous visibility.
        if (!StringUtils.isSpace(data.invoiceTypes!!)) {
            invoiceTypes = data.invoiceTypes!!
            iv01.visibility = if (invoiceTypes == "2") View.VISIBLE else View.GONE
            iv02.visibility = if (invoiceTypes == "2") View.VISIBLE else View.GONE
            iv03.visibility = if (invoiceTypes == "2") View.VISIBLE else View.GONE
            iv04.visibility = if (invoiceTypes == "2") View.VISIBLE else View.GONE
        }
        val mapInvoiceType by lazy { AppDataUtils.invoiceType }
        tvInvoiceType?.text = mapInvoiceType[invoiceTypes]
        etRise?.text = Editable.Factory.getInstance().newEditable(data.rise)
        etName?.text = Editable.Factory.getInstance().newEditable(data.personName)
        etMobile?.text = Editable.Factory.getInstance().newEditable(data.phone)
        tvAddr?.text = data.citys
        etAddrInfo?.text = Editable.Factory.getInstance().newEditable(data.address)
        // A saved invoice (id not "0") turns the "yes" toggle on and shows the form, the same as
        // tapping llYes.
        if (invoice_id != "0") {
            ivNo?.isSelected = false
            ivYes?.isSelected = true
            scrollV?.visibility = View.VISIBLE
        }
    }


    override fun getLayout() = R.layout.activity_invoice_add

}
