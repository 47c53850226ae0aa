// Stand-in for the Aliyun player SDK's TrackInfo: one subtitle, audio, video or definition track.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public enum Type { TYPE_SUBTITLE, TYPE_AUDIO, TYPE_VIDEO, TYPE_VOD }

    private final Type type;
    private final String description;

    public TrackInfo(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    public Type getType() { return type; }

    public String getDescription() { return description; }
}
