// Stand-in for the UMeng social SDK (not served by Maven Central): never reaches a platform.
package com.umeng.socialize.bean;

/** The platforms the app shares to or signs in with. */
public enum SHARE_MEDIA {
    SMS, TENCENT, SINA, WEIXIN, WEIXIN_CIRCLE, QZONE, QQ
}
