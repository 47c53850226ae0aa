/*
 * Response model for a playback credential, where Gson maps the capitalized JSON keys PlayAuth,
 * MtsHlsUriToken, VideoId and CoverURL onto camelCase fields, while region, accessKeyId and
 * accessSecret bind by their own names.
 */
package com.zennovex.net.bean

import com.google.gson.annotations.SerializedName
import com.jallerex.yunlibrary.base.BaseBean
import java.io.Serializable

//播放凭证
class PlayBean : BaseBean(), Serializable {

    var data: DataBean? = null
    var datas: List<DataBean>? = null

    class DataBean : Serializable {

        @SerializedName("PlayAuth") var playAuth: String = ""
        @SerializedName("MtsHlsUriToken") var mtsHlsUriToken: String = ""

        @SerializedName("VideoId") var videoId: String = ""
        /**
         * Keeps cn-beijing unless the response supplies a region.
         */
        var region: String = "cn-beijing"
        @SerializedName("CoverURL") var coverURL: String = ""
        var accessKeyId: String = ""
        var accessSecret: String = ""
        /**
         * Labels the mapped fields with their JSON key names.
         */
        override fun toString(): String {
            return "DataBean(PlayAuth=$playAuth, MtsHlsUriToken=$mtsHlsUriToken, VideoId=$videoId, region=$region, CoverURL=$coverURL, accessKeyId=$accessKeyId, accessSecret=$accessSecret)"
        }
    }
}
