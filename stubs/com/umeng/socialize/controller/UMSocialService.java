// Stand-in for the UMeng social SDK (not served by Maven Central): never reaches a platform.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Shares and sign-ins reach no platform: a share starts and then completes with a failure status,
 * a sign-in is cancelled, platform info and authorization removal fail.
 */
public class UMSocialService {

    /** Status of a call that reached no platform (200 would be success). */
    private static final int NOT_SENT = 40000;

    private BaseShareContent shareMedia;

    /**
     * Only stored: the share calls below complete the same way whatever is set, whereas in the
     * UMeng SDK they send this content.
     */
    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, NOT_SENT, null);
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        directShare(context, platform, listener);
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onCancel(platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(NOT_SENT, null);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        listener.onComplete(NOT_SENT, null);
    }
}
