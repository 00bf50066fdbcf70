// Stand-in for the UMeng social SDK (not served by Maven Central): never reaches a platform.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId) {
    }

    /** Nothing to register: the stand-in reaches no platform. */
    public void addToSocialSDK() {
    }

    /**
     * Ignored here; in the UMeng SDK setToCircle(true) makes this handler serve WEIXIN_CIRCLE
     * instead of WEIXIN.
     */
    public void setToCircle(boolean toCircle) {
    }
}
