package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's {@code SHARE_MEDIA} (the SDK is not served here): the platforms the
 * app shares to or signs in with.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    FACEBOOK,
    TWITTER
}
