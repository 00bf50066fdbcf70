/*
 * Wraps the user endpoints: login, profile refresh and edit, password change, feedback, share
 * content and the shake count. Each method posts its fields with FinalHttp and, in the reply
 * callback, reads the ResultBaseBean envelope (code "001" is success) and sends one message to the
 * handler, using the shared msg_. Four calls also write local storage before replying: login and
 * refreshUser save the UserBean through UserDBUtils, updatePassword rewrites the stored password,
 * and getShareContent saves the ContentBean through ShareDBUtils. The handler therefore always
 * runs after storage is up to date.
 */
package com.alvavex.dgg.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.bean.ResultBaseBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.db.ShareDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.FinalHttp;
import com.alvavex.dgg.util.GsonUtil;
import com.alvavex.dgg.util.LogUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 用户接口。
 * <p>
 * In GoodsApi's form: requests run asynchronously and the result comes to the Handler; the
 * failure what always carries a String to show the user.
 */
public class UserApi {

    /**
     * Shared by every request in this class; each callback assigns it before sending.
     */
    static Message msg_ = null;

    /**
     * 登录
     */
    public static void login(final Handler handler, final Context context, final String userName, final String password, final String url) {
        // Posts userName and password. Success is 7004 with the UserBean, stored as the
        // logged-in user with this password; failure is 7005.
        FinalHttp fh = new FinalHttp();
        // The password is sent exactly as the caller gives it; nothing here transforms it.
        AjaxParams params = new AjaxParams();
        params.put("userName", userName);
        params.put("password", password);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The url and the raw reply are logged before parsing, so failed parses can still
                // be traced.
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    // A null envelope takes the else branch. Any exception, including a null code,
                    // is caught and becomes 7005 with the load-failed text.
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            // If getObject returns null, the setPassword call below throws. The
                            // catch then sends 7005, and nothing is stored.
                            UserBean resp = (UserBean) GsonUtil.getObject(result.getData(), UserBean.class);
                            // The password the user typed is set on the bean before saving, so the
                            // stored user holds it.
                            resp.setPassword(password);
                            // The third argument is the login state, the place where refreshUser
                            // passes the old login_state, so a successful login stores the user as
                            // logged in.
                            new UserDBUtils(context).userCreateUpdate(true, resp, true);
                            msg_ = handler.obtainMessage(7004, resp);
                        } else {//失败 原因在desc里
                            // desc carries the server's reason, such as a rejected password, shown
                            // to the user as-is.
                            msg_ = handler.obtainMessage(7005, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7005, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7005, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // A network failure skips parsing and storage, so the previously stored user is
                // left untouched.
                msg_ = handler.obtainMessage(7005, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 刷新用户信息
     */
    public static void refreshUser(final Handler handler, final Context context, final String userId, final String password, final String url) {
        // Posts userId and password. Success is 7015 with the fresh UserBean, stored with this
        // password and the stored user's login state; failure is 7016.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // Both userId and password are posted, so the caller must supply the password it holds.
        params.put("userId", userId);
        params.put("password", password);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    // Parsing follows login's path: a null envelope or any exception ends in 7016.
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            UserBean resp = (UserBean) GsonUtil.getObject(result.getData(), UserBean.class);
                            // The stored user is read before it is overwritten, so its login state
                            // can carry over.
                            UserBean old = new UserDBUtils(context).getDbUserData();
                            resp.setPassword(password);
                            // The login state is kept only if a stored user exists and is logged
                            // in; with none, the fresh record is saved as logged out.
                            new UserDBUtils(context).userCreateUpdate(true, resp, old != null && old.isLogin_state());
                            // The same bean that was stored is sent as obj.
                            msg_ = handler.obtainMessage(7015, resp);
                        } else {//失败 原因在desc里
                            // The stored user is left as it was when the server refuses.
                            msg_ = handler.obtainMessage(7016, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7016, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error, including a null bean reaching setPassword, ends here without
                    // writing storage.
                    msg_ = handler.obtainMessage(7016, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // A network failure leaves the stored user untouched.
                msg_ = handler.obtainMessage(7016, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 修改个人资料
     */
    public static void EditProfile(final Handler handler, final Context context, final String userId, final String name, final String realName, final String birthday, final String sex, final String weibo, final String qq, final String weixin, final String phone, final String image, final String url) {
        // Posts userId and the nine profile fields; an empty field leaves that field as it is.
        // Success is 7002 with the desc String; failure is 7003.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // All nine profile fields are posted on every call, so a field the user did not touch
        // still goes out.
        params.put("userId", userId);
        params.put("name", name);
        params.put("realName", realName);
        params.put("birthday", birthday);
        params.put("sex", sex);
        params.put("weibo", weibo);
        params.put("qq", qq);
        params.put("weixin", weixin);
        params.put("phone", phone);
        // image is sent as a plain string parameter like the text fields.
        params.put("image", image);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            // Success sends only desc, and nothing is written to UserDBUtils here,
                            // so the stored user keeps its old profile until refreshUser saves a
                            // new one.
                            msg_ = handler.obtainMessage(7002, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7003, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7003, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error uses the no-data text, as the other write calls in this class
                    // do.
                    msg_ = handler.obtainMessage(7003, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // A network failure is reported with the same no-data text.
                msg_ = handler.obtainMessage(7003, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 修改密码
     */
    public static void updatePassword(final Handler handler, final Context context, final String userId, final String oldPassword, final String newPassword, final String url) {
        // Posts userId, oldPassword and newPassword. Success is 7009 with the desc String, and the
        // stored user keeps the new password; failure is 7010.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("userId", userId);
        // The old password goes along with the new one.
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            // The local record changes only after the server accepts the new
                            // password.
                            UserBean user = new UserDBUtils(context).getDbUserData();
                            // With no stored user, nothing is written, but 7009 is still sent.
                            if (user != null) {
                                // The existing stored bean is kept and only its password becomes
                                // newPassword.
                                new UserDBUtils(context).userCreateUpdatePWD(false, user, newPassword);
                            }
                            msg_ = handler.obtainMessage(7009, result.getDesc());
                        } else {//失败 原因在desc里
                            // On refusal the stored password stays as it was.
                            msg_ = handler.obtainMessage(7010, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7010, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If anything in the success path throws, 7010 is sent even when the server
                    // had accepted the change.
                    msg_ = handler.obtainMessage(7010, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // A network failure leaves the stored password unchanged.
                msg_ = handler.obtainMessage(7010, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 意见反馈
     */
    public static void saveFeedback(final Handler handler, final Context context, final String userId, final String content, final String image, final String title, final String url) {
        // Posts userId, content, image (Base64, may be null) and title (the contact). Success is
        // 7018 with the desc String; failure is 7019.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // All four fields are posted together in one request.
        params.put("userId", userId);
        params.put("content", content);
        params.put("image", image);
        params.put("title", title);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            // Only desc is forwarded on success; data is not read.
                            msg_ = handler.obtainMessage(7018, result.getDesc());
                        } else {//失败 原因在desc里
                            // desc carries the server's reason for refusing the feedback.
                            msg_ = handler.obtainMessage(7019, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7019, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error sends the no-data text.
                    msg_ = handler.obtainMessage(7019, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // A network failure is reported with the same no-data text.
                msg_ = handler.obtainMessage(7019, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 分享内容
     */
    public static void getShareContent(final Handler handler, final Context context, final String url) {
        // Posts nothing. Success is 7013 with the ContentBean, which replaces the stored one;
        // failure is 7014.
        FinalHttp fh = new FinalHttp();
        // The post carries no fields.
        AjaxParams params = new AjaxParams();
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            // data is parsed as one ContentBean, with no null check before storing
                            // it.
                            ContentBean resp = (ContentBean) GsonUtil.getObject(result.getData(), ContentBean.class);
                            // The stored content is replaced before 7013 goes out, so the handler
                            // can read the new content from ShareDBUtils as well as from obj.
                            new ShareDBUtils(context).contentCreateUpdate(true, resp);
                            msg_ = handler.obtainMessage(7013, resp);
                        } else {//失败 原因在desc里
                            // On refusal the previously stored content is kept.
                            msg_ = handler.obtainMessage(7014, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7014, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or storage error sends the load-failed text, and the stored content
                    // may already have been replaced if the failure came after the write.
                    msg_ = handler.obtainMessage(7014, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // A network failure leaves the stored content untouched.
                msg_ = handler.obtainMessage(7014, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 摇一摇
     */
    public static void saveYYYCount(final Handler handler, final Context context, final String userId, final String url) {
        // Posts userId. Success is 7011 with the desc String (the shake's answer); failure is
        // 7012.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // userId alone is posted; the count itself is kept by the server.
        params.put("userId", userId);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            // desc itself is the shake's answer on success, and data is not read.
                            msg_ = handler.obtainMessage(7011, result.getDesc());
                        } else {//失败 原因在desc里
                            // A code other than "001" sends the server's desc as 7012.
                            msg_ = handler.obtainMessage(7012, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7012, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error, including a null code, sends the no-data text.
                    msg_ = handler.obtainMessage(7012, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // errorNo and strMsg go only to the log.
                msg_ = handler.obtainMessage(7012, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }
}
