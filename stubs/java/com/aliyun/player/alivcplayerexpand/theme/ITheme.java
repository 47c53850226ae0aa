// Stand-in for the Aliyun player demo's ITheme (AlivcPlayerExpand): a view that takes a colour theme.
package com.aliyun.player.alivcplayerexpand.theme;

public interface ITheme {
    void setTheme(Theme theme);
}
