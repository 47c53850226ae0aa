// Stand-in for the Aliyun player demo's Common (AlivcPlayerExpand): copies an asset directory to storage, off the main thread.
package com.aliyun.player.alivcplayerexpand.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.common.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Common {
    private static Common instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FileOperateCallback callback;

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private Common(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Common getInstance(Context context) {
        if (instance == null) {
            instance = new Common(context);
        }
        return instance;
    }

    /** Copies assets/assetDir into outDir; the callback set afterwards hears the result on the main thread. */
    public Common copyAssetsToSD(String assetDir, String outDir) {
        ThreadUtils.runOnSubThread(() -> {
            String error = null;
            try {
                copy(context.getAssets(), assetDir, new File(outDir));
            } catch (IOException e) {
                error = e.getMessage();
            }
            String result = error;
            mainHandler.post(() -> {
                if (callback == null) {
                    return;
                }
                if (result == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(result);
                }
            });
        });
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    private static void copy(AssetManager assets, String path, File out) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            if (!out.isDirectory() && !out.mkdirs()) {
                throw new IOException("cannot create " + out);
            }
            for (String child : children) {
                copy(assets, path + "/" + child, new File(out, child));
            }
            return;
        }
        try (InputStream in = assets.open(path); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
    }
}
