// Stand-in for ShareSDK's WeChat media message.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    /** The app-extend part of a message in the WeChat OpenSDK form; other media are left out. */
    static WXMediaMessage from(com.tencent.mm.opensdk.modelmsg.WXMediaMessage message) {
        WXMediaMessage msg = new WXMediaMessage();
        if (message != null && message.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) message.mediaObject).extInfo;
            msg.mediaObject = obj;
        }
        return msg;
    }
}
