// Stand-in for ShareSDK's Platform: signs in and shares with no platform app, and answers the listener as `answer` says.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    public static final int ANSWER_COMPLETE = 0;
    public static final int ANSWER_ERROR = 1;
    public static final int ANSWER_CANCEL = 2;
    /** How every platform answers sign-in and share; a test may set ANSWER_ERROR or ANSWER_CANCEL. */
    public static int answer = ANSWER_COMPLETE;
    /** The account signed in to the platform apps on this device; a test may change it. */
    public static String account = "user";

    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /**
     * removeCookie is ignored here. Only the stored user is cleared.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Client or web authorization make no difference here. */
    public void SSOSetting(boolean disabled) {
    }

    /** Authorizes (signs in as `account`) and answers with the user's data. */
    public void showUser(String userId) {
        HashMap<String, Object> user = new HashMap<>();
        if (answer == ANSWER_COMPLETE) {
            db.signIn(name, account);
            user.put("id", db.getUserId());
            user.put("nickname", db.getUserName());
        }
        respond(ACTION_USER_INFO, user);
    }

    /** What was last handed to share(): the content the platform app would get. */
    public ShareParams lastShare;

    public void share(ShareParams params) {
        lastShare = params;
        respond(ACTION_SHARE, new HashMap<>());
    }

    private void respond(int action, HashMap<String, Object> result) {
        PlatformActionListener listener = this.listener;
        int how = answer;
        if (listener == null) return;
        // Listeners always hear back on the main thread in this stub, while ShareSDK calls them on
        // a background thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (how == ANSWER_ERROR) listener.onError(this, action, new Throwable(name + " answered with an error"));
            else if (how == ANSWER_CANCEL) listener.onCancel(this, action);
            else listener.onComplete(this, action, result);
        });
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;

        public int getShareType() { return shareType; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getImageUrl() { return imageUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTitleUrl() { return titleUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    }
}
