package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat OpenSDK's {@code IWXAPI} (the SDK is not served here): the link to the
 * WeChat app.
 */
public interface IWXAPI {

    /** Hands the request to WeChat; false when it could not be handed on. */
    boolean sendReq(BaseReq req);
}
