/*
 * Loads an existing invoice and validates and submits invoice details for InvoiceAddActivity.
 * invoiceInfo fetches one invoice by id and hands it to getInvoiceSuccess. invoiceAdd checks the
 * form fields in a fixed order, toasts the first missing one and stops. Only after every check
 * passes does it show loading and send all fields to ApiModel.invoiceAdd. On a SUCCESS status the
 * server message is toasted, then the returned data goes to getAddSuccess.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.InvoiceBean
import com.zennovex.net.ui.InvoiceAddActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.InfoBean
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

public class InvoiceAddPresenter : BasePresenter<InvoiceAddActivity>() {

    fun invoiceInfo(invoice_id: String, ispop: Boolean) {
        if (ispop) {
            mView?.showLoading()
        }
        requestData(
            ApiModel.getInstance().invoiceInfo(invoice_id),
            object : Callback<InvoiceBean>() {
                override fun onSuceess(data: InvoiceBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.getInvoiceSuccess(data.data!!)
                    }
                }

            })
    }

    /**
     * Checks run top to bottom, and the first failure returns before any request, so at most one
     * toast appears per call.
     */
    fun invoiceAdd(
        order_id: String,
        invoice_id: String,
        invoicerise: String,
        invoiceTypes: String,
        rise: String,
        unifiedSocialCreditCode: String,
        depositBank: String,
        bankNumber: String,
        registeredAddress: String,
        registeredTelephone: String,
        personName: String,
        phone: String,
        citys: String,
        address: String,
        ispop: Boolean
    ) {
        if (StringUtils.isSpace(rise)) {
            // The prompt wording depends on invoicerise: "1" gets one message, and any other value
            // gets the other.
            ToastUtil.showToast(if (invoicerise == "1") "请填写“个人”或您的姓名" else "请填写公司名称")
            return
        }

        // The credit code is required for every invoicerise except "1".
        if (StringUtils.isSpace(unifiedSocialCreditCode) && invoicerise != "1") {
            ToastUtil.showToast("请输入统一社会信用代码")
            return
        }

        // The four bank and registration fields are required only when invoiceTypes is "2".
        // Example: invoicerise "2", invoiceTypes "1", blank bank fields but filled credit code and
        // recipient fields reaches the request.
        if (StringUtils.isSpace(depositBank) && invoiceTypes == "2") {
            ToastUtil.showToast("请输入开户行名称")
            return
        }

        if (StringUtils.isSpace(bankNumber) && invoiceTypes == "2") {
            ToastUtil.showToast("请输入开户账号")
            return
        }

        if (StringUtils.isSpace(registeredAddress) && invoiceTypes == "2") {
            ToastUtil.showToast("请输入注册地址")
            return
        }

        if (StringUtils.isSpace(registeredTelephone) && invoiceTypes == "2") {
            ToastUtil.showToast("请输入固定电话")
            return
        }

        // Recipient name, phone, region and address are required for every invoice type.
        if (StringUtils.isSpace(personName)) {
            ToastUtil.showToast("请输入收件人姓名")
            return
        }

        if (StringUtils.isSpace(phone)) {
            ToastUtil.showToast("请输入联系电话")
            return
        }

        if (StringUtils.isSpace(citys)) {
            ToastUtil.showToast("请选择收票人地区")
            return
        }

        if (StringUtils.isSpace(address)) {
            ToastUtil.showToast("请输入详细地址")
            return
        }

        // Loading is shown only after validation, so a failed check never shows it.
        if (ispop) {
            mView?.showLoading()
        }
        requestData(
            ApiModel.getInstance().invoiceAdd(
                order_id,
                invoice_id,
                invoicerise,
                invoiceTypes,
                rise,
                unifiedSocialCreditCode,
                depositBank,
                bankNumber,
                registeredAddress,
                registeredTelephone,
                personName,
                phone,
                citys,
                address
            ),
            object : Callback<InfoBean>() {
                override fun onSuceess(data: InfoBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        mView?.getAddSuccess(data.data!!)
                    }
                }

            })
    }
}
