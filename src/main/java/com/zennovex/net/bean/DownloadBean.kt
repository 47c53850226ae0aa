/*
 * Records one downloaded item: its id, name, cover, phone number, expiry and finished Aliyun
 * download entries. Equality and hashing use tvId alone, so two beans with the same tvId match in
 * sets and maps whatever their other fields hold.
 */
package com.zennovex.net.bean

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo
import java.io.Serializable

/**
 * <p>
 *    下载
 * </p>
 */
class DownloadBean : Serializable {
    /**电影id */
    var tvId:String = ""
    /**电影名称 */
    var tvName:String = ""
    /**电影封面 */
    var tvCoverUrl:String = ""
    /**手机号 */
    var phoneNumber:String = ""
    /**过期时间 */
    var expirationTime:String = ""
    /**已下载完成列表 */
    var completedList:List<AliyunDownloadMediaInfo> = ArrayList()

    /**
     * Leaves every field at its empty default.
     */
    constructor()

    /**
     * Sets every field except completedList, which stays an empty list.
     */
    constructor(
        tvId: String,
        tvName: String,
        tvCoverUrl: String,
        phoneNumber: String,
        expirationTime: String

    ) {
        this.tvId = tvId
        this.tvName = tvName
        this.tvCoverUrl = tvCoverUrl
        this.phoneNumber = phoneNumber
        this.expirationTime = expirationTime
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs an exact class match, so a subclass instance never equals a DownloadBean.
        if (javaClass != other?.javaClass) return false
        other as DownloadBean
        if (tvId != other.tvId) return false
        return true
    }

    /**
     * Matches equals: the same tvId always gives the same hash.
     */
    override fun hashCode(): Int {
        return tvId.hashCode()
    }
}
