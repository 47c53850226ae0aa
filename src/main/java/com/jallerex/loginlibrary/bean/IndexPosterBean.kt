/*
 * Wraps a nullable list of poster entries beside the base response fields.
 */
package com.jallerex.loginlibrary.bean

import com.jallerex.yunlibrary.base.BaseBean

import java.io.Serializable

class IndexPosterBean : BaseBean(), Serializable {
    var datas: List<IndexPosterBeanData>? = null
}
