// Stand-in for the Aliyun player SDK's ErrorCode: the errors the stand-in player and downloader report.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_INVALID_SOURCE(1),
    ERROR_FILE_WRITE(2);

    private final int value;

    ErrorCode(int value) { this.value = value; }

    public int getValue() { return value; }
}
