// Stand-in for ShareSDK's PlatformDb: the signed-in platform user.
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String unionid;

    /** The platform's own user id differs per platform; the unionid is the account's. */
    void signIn(String platform, String account) {
        userId = platform + "-" + account;
        unionid = account;
        userName = account;
        userIcon = "";
    }

    void clear() {
        userId = userName = userIcon = unionid = null;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String exportData() {
        try {
            return new JSONObject().put("userID", userId).put("nickname", userName)
                    .put("icon", userIcon).put("unionid", unionid).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
