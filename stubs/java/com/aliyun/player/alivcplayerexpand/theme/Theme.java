// Stand-in for the Aliyun player demo's Theme (AlivcPlayerExpand): the colour themes of the player views.
package com.aliyun.player.alivcplayerexpand.theme;

public enum Theme {
    Blue, Green, Orange, Red
}
