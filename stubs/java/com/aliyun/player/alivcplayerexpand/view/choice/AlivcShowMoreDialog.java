// Stand-in for the Aliyun player demo's AlivcShowMoreDialog (AlivcPlayerExpand): a plain dialog holding the "more" and track panels.
package com.aliyun.player.alivcplayerexpand.view.choice;

import android.app.Dialog;
import android.content.Context;

public class AlivcShowMoreDialog extends Dialog {
    public AlivcShowMoreDialog(Context context) {
        super(context);
    }
}
