/*
 * Extends BaseBean with a nullable list of strings that stays null until assigned.
 */
package com.jallerex.yunlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class InfoListBean : BaseBean(), Serializable {

    var datas: List<String>? = null
}
