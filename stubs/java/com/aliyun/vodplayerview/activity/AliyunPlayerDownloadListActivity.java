// Stand-in for the Aliyun player demo's AliyunPlayerDownloadListActivity: lists the downloads that are not complete yet.
package com.aliyun.vodplayerview.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aliyun.player.alivcplayerexpand.global.Global;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;

public class AliyunPlayerDownloadListActivity extends Activity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.clear();
        if (Global.mDownloadMediaLists != null) {
            for (AliyunDownloadMediaInfo info : Global.mDownloadMediaLists) {
                if (info.getStatus() != AliyunDownloadMediaInfo.Status.Complete) {
                    adapter.add(info.getTitle() + "  " + info.getProgress() + "%");
                }
            }
        }
    }
}
