/*
 * Holds one static, process-wide download media list that callers read and assign directly; it is
 * null until assigned.
 */
package com.aliyun.player.alivcplayerexpand.global;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;

import java.util.List;

public class Global {
    //下载列表
    public static List<AliyunDownloadMediaInfo> mDownloadMediaLists;
}
