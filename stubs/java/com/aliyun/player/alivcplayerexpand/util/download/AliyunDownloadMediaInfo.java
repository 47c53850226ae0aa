// Stand-in for the Aliyun player demo's AliyunDownloadMediaInfo (AlivcPlayerExpand): one download (a video in one quality), ordered by chapter index.
package com.aliyun.player.alivcplayerexpand.util.download;

import java.util.Objects;

public class AliyunDownloadMediaInfo implements Comparable<AliyunDownloadMediaInfo> {
    /** The ordinal of Complete is 5; callers test it. */
    public enum Status { Idle, Prepare, Wait, Start, Stop, Complete, Error, Delete, File }

    private String vid;
    private String title;
    private String quality;
    private String coverUrl;
    private String savePath;
    private Status status = Status.Idle;
    private int progress;
    private long size;
    private long duration;
    private long canDuration;
    private int index;
    private String zhangjie_id;
    private String tvId;
    private String tvName;
    private String tvCoverUrl;
    private String phoneNumber;
    private String expirationTime;

    public String getVid() { return vid; }

    /** The same video id; callers read it under both spellings. */
    public String getVId() { return vid; }

    public void setVid(String vid) { this.vid = vid; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getQuality() { return quality; }

    public void setQuality(String quality) { this.quality = quality; }

    public String getCoverUrl() { return coverUrl; }

    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

    public String getSavePath() { return savePath; }

    public void setSavePath(String savePath) { this.savePath = savePath; }

    public Status getStatus() { return status; }

    public void setStatus(Status status) { this.status = status; }

    public int getProgress() { return progress; }

    public void setProgress(int progress) { this.progress = progress; }

    /** Bytes. */
    public long getSize() { return size; }

    public void setSize(long size) { this.size = size; }

    /** Length of the video in milliseconds, 0 while unknown. */
    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    /** How far the local copy was watched, in milliseconds. */
    public long getCanDuration() { return canDuration; }

    public void setCanDuration(long canDuration) { this.canDuration = canDuration; }

    /** Place of the chapter in the course; the natural order. */
    public int getIndex() { return index; }

    public void setIndex(int index) { this.index = index; }

    public String getZhangjie_id() { return zhangjie_id; }

    public void setZhangjie_id(String zhangjie_id) { this.zhangjie_id = zhangjie_id; }

    public String getTvId() { return tvId; }

    public void setTvId(String tvId) { this.tvId = tvId; }

    public String getTvName() { return tvName; }

    public void setTvName(String tvName) { this.tvName = tvName; }

    public String getTvCoverUrl() { return tvCoverUrl; }

    public void setTvCoverUrl(String tvCoverUrl) { this.tvCoverUrl = tvCoverUrl; }

    public String getPhoneNumber() { return phoneNumber; }

    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    public String getExpirationTime() { return expirationTime; }

    public void setExpirationTime(String expirationTime) { this.expirationTime = expirationTime; }

    @Override
    public int compareTo(AliyunDownloadMediaInfo other) {
        return Integer.compare(index, other.index);
    }

    /** One download per video and quality. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AliyunDownloadMediaInfo)) return false;
        AliyunDownloadMediaInfo other = (AliyunDownloadMediaInfo) o;
        return Objects.equals(vid, other.vid) && Objects.equals(quality, other.quality);
    }

    @Override
    public int hashCode() {
        return Objects.hash(vid, quality);
    }
}
