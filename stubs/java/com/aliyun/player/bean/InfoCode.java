// Stand-in for the Aliyun player SDK's InfoCode: kinds of play information.
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition
}
