package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK's {@code WXFileObject} (the SDK is not served here): a file to
 * send, as its bytes and its path.
 */
public class WXFileObject implements WXMediaMessage.IMediaObject {

    public byte[] fileData;
    public String filePath;
}
