// Stand-in for the Aliyun player SDK's VidPlayerConfigGen: extra play settings of a VidAuth source.
package com.aliyun.player;

public class VidPlayerConfigGen {
    private String mtsHlsUriToken;

    public String getMtsHlsUriToken() { return mtsHlsUriToken; }

    public void setMtsHlsUriToken(String mtsHlsUriToken) { this.mtsHlsUriToken = mtsHlsUriToken; }
}
