/*
 * Shows a full-screen share sheet over a translucent dark background and reports the user's choice
 * to the owning screen through the supplied Handler, rather than sharing by itself. The
 * constructor loads the stored app content from ShareDBUtils and picks the share text and image
 * URL by type: type 1 takes them from the FreeSend bean, and any other type takes them from the
 * stored content. It then wires the three platform buttons, the close button and an
 * outside-release dismiss. Each platform button posts a message carrying type in arg1 and
 * dismisses the window. The public share methods are called separately; each builds a
 * platform-specific content object, sets it on the social service created in initConfig, and
 * starts a share whose status 200 shows a toast and calls shareOk.
 */
package com.alvavex.dgg.popwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alvavex.dgg.R;
import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.bean.FreeSend;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.util.UMengUtil;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {// 分享窗口

    private View mMainView = null;// 上下文视图
    /**
     * The three platform buttons are dispatched through onClick, and close gets its own anonymous
     * listener in the constructor.
     */
    private Button xinlang, pengyouquan, kongjian, close;
    /**
     * Mode chosen by the caller: 1 uses the FreeSend bean's title and image, and any other value
     * uses the stored app content. It is also copied into arg1 of every platform message.
     */
    public int type;

    private View mMenuView;
    /**
     * App content read from the database when the window is built; when it is null, shareTargetUrl
     * stays null.
     */
    private ContentBean content;

    /**
     * Social service set by initConfig; each share method sets its own media on it immediately
     * before starting the share.
     */
    private UMSocialService mController = null;
    /**
     * Text body used by every platform, chosen in the constructor by type.
     */
    private String mShareContent = "";
    /**
     * Never assigned here, so WeiXinShareContent receives null; its image is then set from
     * sharaImgUrl.
     */
    private UMImage mUMImgBitmap = null;

    //友盟开放平台封装分享描述信息、分享目标网页链接、缩略图链接
    private String shareTargetUrl, sharaImgUrl;

    /**
     * Descriptor under which initConfig requests the social service.
     */
    public static final String DESCRIPTOR = "com.umeng.share";
    private Context context_;
    private Handler hander_;
    /**
     * Caller's item; it is read only when type is 1, and it must be non-null in that case.
     */
    public FreeSend sendBean;

    /**
     * Order matters: content is read before the type branch uses it, views are inflated before
     * listeners are attached, and initConfig runs last so mController exists before any share
     * method runs.
     */
    public SharePopupWindow(Context context, Handler hander, int type, FreeSend send) {
        super(context);
        context_ = context;
        hander_ = hander;
        this.type = type;

        ShareDBUtils shareutils = new ShareDBUtils(context);
        content = shareutils.getDbContentData();
        sendBean = send;
        // Every share links to the app's download page, as the screens' own shares do.
        shareTargetUrl = content != null ? content.getApk_url() : null;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popwin_share, null);
        xinlang = (Button) mMenuView.findViewById(R.id.xinlang);
        pengyouquan = (Button) mMenuView.findViewById(R.id.pengyouquan);
        kongjian = (Button) mMenuView.findViewById(R.id.kongjian);
        pengyouquan.setOnClickListener(this);
        xinlang.setOnClickListener(this);
        kongjian.setOnClickListener(this);
        close = (Button) mMenuView.findViewById(R.id.close);

        // Example: type 1 with a bean titled T shares T with that bean's image_url. Type 2 and
        // type 5 both share the stored apk text and image and differ only in the close button's
        // label.
        if (type == 1) {
            mShareContent = sendBean.getTitle();
            sharaImgUrl = sendBean.getImage_url();
            close.setText("分享后完成试吃");
            close.setClickable(false);
        } else if (type == 2) {
            mShareContent = content.getApk_content();
            sharaImgUrl = content.getApk_img();
            close.setText("分享");
            close.setClickable(false);
        } else {
            mShareContent = content.getApk_content();
            sharaImgUrl = content.getApk_img();
            close.setText("马上邀请好友!获得海量积分");
            close.setClickable(false);
        }

        // Close and an outside release both post 8034 with no arg1, so the handler receives the
        // same message for either.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hander_.obtainMessage(8034).sendToTarget();
                dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框

        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every event is consumed because this returns true. Only a release above the top
                // edge of pop_layout, outside the panel, sends 8034 and dismisses. Releases on the
                // panel do nothing.
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        hander_.obtainMessage(8034).sendToTarget();
                        dismiss();
                    }
                }
                return true;
            }
        });

        // Must follow the view setup; every share method dereferences mController.
        initConfig();

    }

    // 实现onClick方法
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pengyouquan:
                Message msg = hander_.obtainMessage(8027);
                msg.arg1 = type;
                msg.sendToTarget();
                dismiss();
                break;
            case R.id.xinlang:
                msg = hander_.obtainMessage(8026);
                msg.arg1 = type;
                msg.sendToTarget();
                dismiss();
                break;
            case R.id.kongjian:
                msg = hander_.obtainMessage(8025);
                msg.arg1 = type;
                msg.sendToTarget();
                dismiss();
                break;
            default:
                dismiss();
                break;
        }

    }

    private void initConfig() {
        // Every share method relies on this service being set, so none of them may run before the
        // constructor finishes.
        mController = UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
    }

    /**
     * 短信分享
     */
    public void shareDuanXin() {
        SmsShareContent smsShare = new SmsShareContent();
        smsShare.setShareContent(mShareContent);
        mController.setShareMedia(smsShare);
        mController.directShare(context_, SHARE_MEDIA.SMS, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only status 200 counts as success; any other code ends the share with no toast
                // and no shareOk call.
                if (eCode == 200) {
                    // Exceptions from the toast or from shareOk are caught and printed, so they do
                    // not escape into the SDK callback.
                    try {
                        Toast.makeText(context_, "分享成功\ue760", Toast.LENGTH_SHORT).show();
                        shareOk();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 腾讯微博
     */
    public void sharetengxunweibo() {
        TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
        tencentWbShareContent.setShareContent(mShareContent);
        tencentWbShareContent.setTargetUrl(shareTargetUrl);
        tencentWbShareContent.setShareImage(new UMImage(context_, sharaImgUrl));
        mController.setShareMedia(tencentWbShareContent);

        mController.directShare(context_, SHARE_MEDIA.TENCENT, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                updateShareTimes("5");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    try {
                        Toast.makeText(context_, "分享成功\ue760", Toast.LENGTH_SHORT).show();
                        shareOk();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 新浪微博
     */
    public void shareXinlang() {
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(mShareContent);
        sinaShareContent.setTargetUrl(shareTargetUrl);
        sinaShareContent.setShareImage(new UMImage(context_, sharaImgUrl));
        mController.setShareMedia(sinaShareContent);


        mController.directShare(context_, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                updateShareTimes("0");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    try {
                        Toast.makeText(context_, "分享成功\ue760", Toast.LENGTH_SHORT).show();
                        shareOk();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Registers a WeChat handler with the SDK on every call, then starts the share with postShare
     * instead of directShare. onStart passes "1".
     */
    public void shareWeiXin() {
        String appId = "YOUR_WECHAT_APP_ID";
        UMWXHandler wxHandler = new UMWXHandler(context_, appId);
        wxHandler.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent(mUMImgBitmap);
        weixinContent.setShareContent(mShareContent);
        weixinContent.setTargetUrl(shareTargetUrl);
        weixinContent.setShareImage(new UMImage(context_, sharaImgUrl));
        mController.setShareMedia(weixinContent);


        mController.postShare(context_, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                updateShareTimes("1");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    try {
                        Toast.makeText(context_, "分享成功\ue760", Toast.LENGTH_SHORT).show();
                        shareOk();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same setup as shareWeiXin, except the handler is switched to the circle with
     * setToCircle(true) after registration and the share goes through directShare. onStart passes
     * "2".
     */
    public void sharePenyou() {

        String appId = "YOUR_WECHAT_APP_ID";

        //支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context_, appId);
        wxCircleHandler.addToSocialSDK();
        wxCircleHandler.setToCircle(true);
        //设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();

        circleMedia.setShareContent(mShareContent);
        circleMedia.setTargetUrl(shareTargetUrl);
        circleMedia.setShareImage(new UMImage(context_, sharaImgUrl));
        mController.setShareMedia(circleMedia);

        // 分享到微信朋友圈
        mController.directShare(context_, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                updateShareTimes("2");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    try {
                        Toast.makeText(context_, "分享成功\ue760", Toast.LENGTH_SHORT).show();
                        shareOk();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Casts context_ to Activity for the QZone SSO handler, so the window must have been built
     * with an Activity context; a plain Context throws ClassCastException here. Uses postShare and
     * has an empty onStart.
     */
    public void sharekongjian() {
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(mShareContent);
        qzone.setTargetUrl(shareTargetUrl);
        qzone.setShareImage(new UMImage(context_, sharaImgUrl));

        //给空间添加QQ SSO
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context_,
                UMengUtil.QQ_APP_ID, UMengUtil.QQ_APP_SECRET);
        qZoneSsoHandler.addToSocialSDK();

        mController.setShareMedia(qzone);

        // share to QQ zone
        mController.postShare(context_, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                if (stCode == 200) {
                    try {
                        Toast.makeText(context_, "分享成功\ue760", Toast.LENGTH_SHORT).show();
                        shareOk();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


    }

    /**
     * Also casts context_ to Activity, for the QQ SSO handler; the handler is registered before
     * setShareMedia and directShare. onStart passes "3".
     */
    public void shareQQ() {
        QQShareContent qqContent = new QQShareContent();
        qqContent.setShareContent(mShareContent);
        qqContent.setTargetUrl(shareTargetUrl);
        qqContent.setShareImage(new UMImage(context_, sharaImgUrl));

        //给qq添加QQ SSO
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context_,
                UMengUtil.QQ_APP_ID, UMengUtil.QQ_APP_SECRET);
        qqSsoHandler.addToSocialSDK();

        mController.setShareMedia(qqContent);

        // share to QQ
        mController.directShare(context_, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                updateShareTimes("3");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                if (stCode == 200) {
                    try {
                        Toast.makeText(context_, "分享成功\ue760", Toast.LENGTH_SHORT).show();
                        shareOk();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Receives a code string from the onStart callbacks: "0" Sina, "1" WeChat, "2" circle, "3" QQ,
     * "5" Tencent Weibo. The SMS and QZone shares never call it.
     */
    public void updateShareTimes(String type){

    }


    /**
     * Called after a share reports status 200, right after the success toast, inside the guarded
     * block.
     */
    public void shareOk() {

    }
}
