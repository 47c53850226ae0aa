// Stand-in for the Aliyun player demo's AliyunDownloadManager (AlivcPlayerExpand): keeps the download list and writes each download as a file in the download directory; there is no VOD service to fetch video data from.
package com.aliyun.player.alivcplayerexpand.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.player.alivcplayerexpand.util.database.DatabaseManager;
import com.aliyun.player.alivcplayerexpand.util.database.LoadDbDatasListener;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.source.VidAuth;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AliyunDownloadManager {
    /** The one quality the stand-in offers: the original file. */
    public static final String QUALITY_ORIGINAL = "OD";
    private static AliyunDownloadManager instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadInfoListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AliyunDownloadMediaInfo> downloadInfos = new CopyOnWriteArrayList<>();
    private String downloadDir;
    private DownloaderConfig downloaderConfig;
    private VidAuth mVidAuth;

    private AliyunDownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager(context);
        }
        return instance;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    private String getDownloadDir() {
        return downloadDir != null ? downloadDir : context.getFilesDir().getAbsolutePath() + "/download/";
    }

    public void setDownloaderConfig(DownloaderConfig downloaderConfig) {
        // Kept but never read here, so its timeouts have no effect; the Aliyun downloader applies
        // them to its connections.
        this.downloaderConfig = downloaderConfig;
    }

    /** The auth of the video to download next. */
    public void setmVidAuth(VidAuth vidAuth) {
        this.mVidAuth = vidAuth;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.remove(listener);
    }

    /** Reads the saved downloads and hands them to the listener. */
    public void findDatasByDb(LoadDbDatasListener listener) {
        List<AliyunDownloadMediaInfo> saved = DatabaseManager.getInstance().selectAll();
        for (AliyunDownloadMediaInfo info : saved) {
            if (!downloadInfos.contains(info)) {
                downloadInfos.add(info);
            }
        }
        listener.onLoadSuccess(saved);
    }

    /** Describes the video of vidAuth for download; listeners get the choices (one per quality) in onPrepared. */
    public void prepareDownload(VidAuth vidAuth, String zhangjieId, String title, int index) {
        AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
        info.setVid(vidAuth == null ? null : vidAuth.getVid());
        info.setTitle(title);
        info.setQuality(QUALITY_ORIGINAL);
        info.setCoverUrl(vidAuth == null ? null : vidAuth.getCoverPath());
        info.setZhangjie_id(zhangjieId);
        info.setIndex(index);
        if (vidAuth == null || isEmpty(vidAuth.getVid()) || isEmpty(vidAuth.getPlayAuth())) {
            info.setStatus(AliyunDownloadMediaInfo.Status.Error);
            notifyListeners(l -> l.onError(info, ErrorCode.ERROR_INVALID_SOURCE, "no video id or play auth", null));
            return;
        }
        info.setStatus(AliyunDownloadMediaInfo.Status.Prepare);
        List<AliyunDownloadMediaInfo> prepared = new ArrayList<>();
        prepared.add(info);
        notifyListeners(l -> l.onPrepared(prepared));
    }

    /** Adds the download (once) and runs it: start, progress, completion, all on the main thread. */
    public void startDownload(AliyunDownloadMediaInfo info) {
        if (!downloadInfos.contains(info)) {
            downloadInfos.add(info);
            notifyListeners(l -> l.onAdd(info));
        }
        File file = new File(getDownloadDir(), info.getVid() + "_" + info.getQuality() + ".mp4");
        info.setSavePath(file.getAbsolutePath());
        info.setStatus(AliyunDownloadMediaInfo.Status.Start);
        mainHandler.post(() -> {
            for (AliyunDownloadInfoListener l : listeners) l.onStart(info);
            try {
                File dir = file.getParentFile();
                if ((!dir.isDirectory() && !dir.mkdirs()) || (!file.exists() && !file.createNewFile())) {
                    throw new IOException("cannot write " + file);
                }
            } catch (IOException e) {
                info.setStatus(AliyunDownloadMediaInfo.Status.Error);
                DatabaseManager.getInstance().save(info);
                for (AliyunDownloadInfoListener l : listeners) l.onError(info, ErrorCode.ERROR_FILE_WRITE, e.getMessage(), null);
                return;
            }
            // The file is created empty and progress jumps straight to 100, whereas the Aliyun
            // downloader fetches the video data and reports progress as it goes.
            info.setSize(file.length());
            info.setProgress(100);
            for (AliyunDownloadInfoListener l : listeners) l.onProgress(info, 100);
            info.setStatus(AliyunDownloadMediaInfo.Status.Complete);
            DatabaseManager.getInstance().save(info);
            for (AliyunDownloadInfoListener l : listeners) l.onCompletion(info);
        });
    }

    public void saveDb(AliyunDownloadMediaInfo info) {
        DatabaseManager.getInstance().save(info);
    }

    /** Removes the download: its file, its record and its place in the list. */
    public void deleteFile(AliyunDownloadMediaInfo info) {
        if (info.getSavePath() != null) {
            new File(info.getSavePath()).delete();
        }
        DatabaseManager.getInstance().delete(info);
        downloadInfos.remove(info);
        info.setStatus(AliyunDownloadMediaInfo.Status.Delete);
        notifyListeners(l -> l.onDelete(info));
    }

    private interface ListenerCall {
        void call(AliyunDownloadInfoListener listener);
    }

    /** Listener calls always arrive on the main thread, after the caller's current work. */
    private void notifyListeners(ListenerCall call) {
        mainHandler.post(() -> {
            for (AliyunDownloadInfoListener l : listeners) call.call(l);
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
