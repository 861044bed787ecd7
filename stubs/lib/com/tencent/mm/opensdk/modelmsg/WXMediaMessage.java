package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK's {@code WXMediaMessage} (the SDK is not served here): a message
 * with a title around one media object.
 */
public class WXMediaMessage {

    public String title;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The content of a {@link WXMediaMessage}. */
    public interface IMediaObject {
    }
}
