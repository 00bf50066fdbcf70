/*
 * Wraps the city and shipping-address endpoints as static asynchronous calls. Each method fills
 * AjaxParams, posts them with FinalHttp and, in the callback, turns the reply into one Handler
 * message. Every reply is first parsed as a ResultBaseBean: code "001" means success, data then
 * holds the bean or list, and desc holds the server's text. All callbacks assign the shared msg_
 * just before sending it, so the message that goes out is always the one the same callback built.
 */
package com.alvavex.dgg.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alvavex.dgg.bean.AddressBean;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.ResultBaseBean;
import com.alvavex.dgg.util.FinalHttp;
import com.alvavex.dgg.util.GsonUtil;
import com.alvavex.dgg.util.LogUtil;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 城市与收货地址接口。
 * <p>
 * In GoodsApi's form: requests run asynchronously and the result comes to the Handler; the
 * failure what always carries a String to show the user.
 */
public class AddressApi {

    /**
     * Shared by every request in this class; each callback assigns it before sending.
     */
    static Message msg_ = null;

    /**
     * 判断城市是否开放
     */
    public static void getIsOpenCity(final Handler handler, final Context context, final String city, final int type, final String url) {
        // Posts the city name. Success is 7062 with the open city's RegionBean; failure
        // (not open, or no answer) is 7063 with a String. Both carry arg1 = type.
        FinalHttp fh = new FinalHttp();
        // Only the city name is posted.
        AjaxParams params = new AjaxParams();
        params.put("city", city);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The url and the raw reply are logged before parsing, so a reply that fails to
                // parse still shows in the log.
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    // A null envelope takes the else branch below. Any exception thrown while
                    // parsing is caught and becomes 7063 with the load-failed text.
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        // getCode() is compared without a null check, so a reply with no code
                        // throws; the catch turns that into 7063 rather than letting the callback
                        // fail.
                        if (result.getCode().equals("001")) {//成功
                            // The region is read from data as a single object, and resp is not
                            // null-checked, so whatever getObject returns goes out as 7062's obj.
                            RegionBean resp = (RegionBean) GsonUtil.getObject(result.getData(), RegionBean.class);
                            msg_ = handler.obtainMessage(7062, resp);
                        } else {//失败 原因在desc里
                            // The server's desc is passed to the user unchanged as the reason the
                            // city is closed.
                            msg_ = handler.obtainMessage(7063, result.getDesc());
                        }
                    } else {//对象error
                        // A null envelope gets the same no-data text that onFailure uses, so the
                        // user cannot tell an empty reply from no reply.
                        msg_ = handler.obtainMessage(7063, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors get the load-failed text instead of the no-data text, so the
                    // two faults read differently to the user.
                    msg_ = handler.obtainMessage(7063, "抱歉，加载失败，我们仍需努力。");
                }
                // arg1 is set after whichever branch ran, so every message from this call carries
                // the caller's type. This is the only method in the class that fills arg1.
                msg_.arg1 = type;
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // errorNo and strMsg go only to the log; the user sees the fixed no-data text,
                // with arg1 still set to type.
                msg_ = handler.obtainMessage(7063, "暂无数据，请检查网络或稍候再试");
                msg_.arg1 = type;
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 全部开放城市
     */
    public static void getAllOpenCity(final Handler handler, final Context context, final String url) {
        // Posts nothing. Success is 7060 with a List<RegionBean>; failure is 7061.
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
                            // data is parsed as a list through getRegionList, unlike the single
                            // getObject used by getIsOpenCity.
                            List<RegionBean> resp = GsonUtil.getRegionList(result.getData());
                            msg_ = handler.obtainMessage(7060, resp);
                        } else {//失败 原因在desc里
                            // desc explains why no cities came back.
                            msg_ = handler.obtainMessage(7061, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7061, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7061, "抱歉，加载失败，我们仍需努力。");
                }
                // arg1 is not set here, so handlers of 7060 and 7061 must not rely on it.
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // A network failure skips parsing and sends the no-data text.
                msg_ = handler.obtainMessage(7061, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 收货地址列表
     */
    public static void getAddressList(final Handler handler, final Context context, final String userId, final String url) {
        // Posts userId. Success is 7029 with a List<AddressBean>; failure is 7030.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // userId alone selects whose addresses are listed.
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
                            // getAddrList turns data into the list, and the handler must cast obj
                            // back to List<AddressBean>.
                            List<AddressBean> resp = GsonUtil.getAddrList(result.getData());
                            msg_ = handler.obtainMessage(7029, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7030, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7030, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in the other query calls, a parse error sends the load-failed text, not
                    // the no-data text.
                    msg_ = handler.obtainMessage(7030, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // errorNo and strMsg go only to the log.
                msg_ = handler.obtainMessage(7030, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 默认收货地址
     */
    public static void getDefaultAddress(final Handler handler, final Context context, final String userId, final String url) {
        // Posts userId. Success is 7031 with the default AddressBean; failure is 7032.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // The default address is looked up by userId alone.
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
                            // data is read as one AddressBean, not a list. resp is not
                            // null-checked, so 7031 goes out with whatever getObject returns.
                            AddressBean resp = (AddressBean) GsonUtil.getObject(result.getData(), AddressBean.class);
                            msg_ = handler.obtainMessage(7031, resp);
                        } else {//失败 原因在desc里
                            // A code other than "001" sends the server's desc, which the user sees
                            // as the reason.
                            msg_ = handler.obtainMessage(7032, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7032, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error, including a null code, ends here.
                    msg_ = handler.obtainMessage(7032, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // A network failure never reaches the parsing branch.
                msg_ = handler.obtainMessage(7032, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 新增收货地址
     */
    public static void saveAddress(final Handler handler, final Context context, final String userId, final String phone, final String postCode, final String provinceId, final String cityId, final String areaId, final String communityId, final String isDefault, final String detailAddr, final String receiverName, final String province, final String city, final String area, final String community, final String url) {
        // Posts the address fields. Success is 7033 with the desc String; failure is 7034.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // Each of the fourteen fields is posted as the caller gives it, with no checks here. Both
        // the ids and the display names of province, city, area and community are sent, and
        // isDefault goes as a string.
        params.put("userId", userId);
        params.put("phone", phone);
        params.put("postCode", postCode);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("areaId", areaId);
        params.put("communityId", communityId);
        params.put("isDefault", isDefault);
        params.put("detailAddr", detailAddr);
        params.put("receiverName", receiverName);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("community", community);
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
                            // On success data is never read, so the handler gets only desc.
                            msg_ = handler.obtainMessage(7033, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7034, result.getDesc());
                        }
                    } else {//对象error
                        // A null envelope gets the no-data text.
                        msg_ = handler.obtainMessage(7034, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the query calls, a parse error here reuses the no-data text, so 7034
                    // carries either that text or the server's desc.
                    msg_ = handler.obtainMessage(7034, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // errorNo and strMsg go only to the log.
                msg_ = handler.obtainMessage(7034, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 修改收货地址
     */
    public static void updateAddress(final Handler handler, final Context context, final String id, final String userId, final String phone, final String postCode, final String provinceId, final String cityId, final String areaId, final String communityId, final String isDefault, final String detailAddr, final String receiverName, final String province, final String city, final String area, final String community, final String url) {
        // Posts id and the address fields. Success is 7035 with the desc String; failure is
        // 7036.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // id selects the stored address; the other fields are the same set saveAddress posts.
        params.put("id", id);
        params.put("userId", userId);
        params.put("phone", phone);
        params.put("postCode", postCode);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("areaId", areaId);
        params.put("communityId", communityId);
        params.put("isDefault", isDefault);
        params.put("detailAddr", detailAddr);
        params.put("receiverName", receiverName);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("community", community);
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
                            // Only desc is forwarded on success; the changed address is not sent
                            // back to the handler.
                            msg_ = handler.obtainMessage(7035, result.getDesc());
                        } else {//失败 原因在desc里
                            // desc carries the server's reason for refusing the update.
                            msg_ = handler.obtainMessage(7036, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7036, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error falls back to the no-data text, the same one a null envelope
                    // or a network failure gives.
                    msg_ = handler.obtainMessage(7036, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                // A network failure skips parsing and reports the no-data text.
                msg_ = handler.obtainMessage(7036, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }
}
