package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK's {@code BaseReq} (the SDK is not served here): a request to
 * the WeChat app, named by its transaction id.
 */
public abstract class BaseReq {

    public String transaction;
}
