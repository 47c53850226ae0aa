package com.zennovex.net.bean

import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

//播放凭证
class PlayBean : BaseBean(), Serializable {

    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {

        var PlayAuth: String = ""
        var MtsHlsUriToken: String = ""

        var VideoId: String = ""
        /**
         * Defaults to cn-beijing when the response leaves region out.
         */
        var region: String = "cn-beijing"
        var CoverURL: String = ""
        var accessKeyId: String = ""
        var accessSecret: String = ""
        /**
         * Prints accessSecret and PlayAuth in plain text, so any log of this object exposes them.
         */
        override fun toString(): String {
            return "DataBean(PlayAuth=$PlayAuth, MtsHlsUriToken=$MtsHlsUriToken, VideoId=$VideoId, region=$region, CoverURL=$CoverURL, accessKeyId=$accessKeyId, accessSecret=$accessSecret)"
        }
    }
}
