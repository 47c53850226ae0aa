// Stand-in for the Aliyun player SDK's VidAuth: a VOD source given by video id and play auth.
package com.aliyun.player.source;

import com.aliyun.player.VidPlayerConfigGen;

public class VidAuth {
    private String vid;
    private String playAuth;
    private String region;
    private String coverPath;
    private String title;
    private VidPlayerConfigGen playConfig;

    public String getVid() { return vid; }

    public void setVid(String vid) { this.vid = vid; }

    public String getPlayAuth() { return playAuth; }

    public void setPlayAuth(String playAuth) { this.playAuth = playAuth; }

    public String getRegion() { return region; }

    public void setRegion(String region) { this.region = region; }

    public String getCoverPath() { return coverPath; }

    public void setCoverPath(String coverPath) { this.coverPath = coverPath; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public VidPlayerConfigGen getPlayConfig() { return playConfig; }

    public void setPlayConfig(VidPlayerConfigGen playConfig) { this.playConfig = playConfig; }
}
