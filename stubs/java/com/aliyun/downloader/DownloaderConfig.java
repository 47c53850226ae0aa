// Stand-in for the Aliyun downloader SDK's DownloaderConfig: connection timeouts of the downloader.
package com.aliyun.downloader;

public class DownloaderConfig {
    public int mConnectTimeoutS;
    public long mNetworkTimeoutMs;
}
