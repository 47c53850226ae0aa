/*
 * Builds fixed id/name option lists for a sort filter and for the invoice title and invoice type
 * pickers, plus id-to-name maps for looking up invoice labels. Every call returns newly built
 * collections, so callers can change them freely. It also keeps a clicked DownloadBean and a
 * banner image string in memory, shared by every caller of this object.
 */
package com.zennovex.net.tools

import com.zennovex.net.bean.DownloadBean
import com.jallerex.yunlibrary.bean.CateBean

import java.util.ArrayList
import java.util.HashMap

object AppDataUtils {


    //存储下载单击信息
    private var downloadInfo: DownloadBean = DownloadBean()
    /**
     * Returns the current shared instance itself, so changes made by the caller are seen by
     * everyone.
     */
    fun getDownloadInfo() = downloadInfo
    fun setDownloadInfo(info: DownloadBean) { downloadInfo = info }

    var bannerImg=""

    /**
     *  筛选
     */
    fun screen():ArrayList<CateBean.DataBean>{
        // Ids are strings, "0" for the default order and "1" for most purchased.
        val beans=ArrayList<CateBean.DataBean>()
        val bean=CateBean.DataBean()
        bean.cateId="0"
        bean.cateName="综合排序"
        beans.add(bean)

        val bean2=CateBean.DataBean()
        bean2.cateId="1"
        bean2.cateName="最多购买"
        beans.add(bean2)
        return beans
    }

    /**
     * 开票抬头
     */
    fun invoiceRise(): ArrayList<CateBean.DataBean> {
        val beans=ArrayList<CateBean.DataBean>()
        val bean=CateBean.DataBean()
        bean.cateId="1"
        bean.cateName="个人"
        beans.add(bean)

        val bean2=CateBean.DataBean()
        bean2.cateId="2"
        bean2.cateName="企业"
        beans.add(bean2)
        return beans
    }

    val invoiceRise @JvmName("invoiceRiseMap") get() = getInvoiceRise()
    /**
     * The map also has key "3", which invoiceRise() does not offer, so labels can still be found
     * for ids the picker never shows.
     */
    fun getInvoiceRise(): MutableMap<String,String> {
        val map=HashMap<String,String>()
        map["1"]="个人"
        map["2"]="企业"
        map["3"]="事业单位"
        return map
    }

    /**
     * 发票类型
     */
    fun invoiceType(): ArrayList<CateBean.DataBean> {
        val beans=ArrayList<CateBean.DataBean>()
        val bean=CateBean.DataBean()
        bean.cateId="1"
        bean.cateName="增值税普通发票"
        beans.add(bean)

        val bean2=CateBean.DataBean()
        bean2.cateId="2"
        bean2.cateName="增值税专用发票"
        beans.add(bean2)
        return beans
    }

    /**
     * Renamed for the same reason as invoiceRise: its getter would clash with getInvoiceType.
     */
    val invoiceType @JvmName("invoiceTypeMap") get() = getInvoiceType()
    fun getInvoiceType(): MutableMap<String,String> {
        val map=HashMap<String,String>()
        map["1"]="增值税普通发票"
        map["2"]="增值税专用发票"
        return map
    }


}
