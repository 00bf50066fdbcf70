/*
 * Wraps the server endpoints for goods, categories, carts, orders, return orders, JF orders,
 * free-send activities, messages, amounts and version checks as static calls that return
 * immediately. Each method copies its string arguments into an AjaxParams form, posts it with a
 * new FinalHttp to the url the caller passes, and delivers the outcome later through the given
 * Handler. On a response, the body is parsed into a ResultBaseBean envelope (VersionResp for the
 * version check). Code "001" selects a success message whose obj is either the re-parsed data
 * field or the desc text. Every other path sends a failure message whose obj is a String. All
 * callbacks share the static msg_ field: each one assigns it and then sends it within the same
 * callback.
 */
package com.alvavex.dgg.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alvavex.dgg.bean.Category;
import com.alvavex.dgg.bean.FreeSendResp;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.GoodsCommentListResp;
import com.alvavex.dgg.bean.GoodsListResp;
import com.alvavex.dgg.bean.GoodsStandard;
import com.alvavex.dgg.bean.JFOrderBean;
import com.alvavex.dgg.bean.JFOrderBeanListResp;
import com.alvavex.dgg.bean.MessageBean;
import com.alvavex.dgg.bean.MoneyBean;
import com.alvavex.dgg.bean.OrderBean;
import com.alvavex.dgg.bean.OrderBeanListResp;
import com.alvavex.dgg.bean.ResultBaseBean;
import com.alvavex.dgg.bean.ReturnOrderBean;
import com.alvavex.dgg.bean.ReturnOrderBeanListResp;
import com.alvavex.dgg.bean.ScrollAdResp;
import com.alvavex.dgg.bean.SearchHisBean;
import com.alvavex.dgg.bean.VersionResp;
import com.alvavex.dgg.util.FinalHttp;
import com.alvavex.dgg.util.GsonUtil;
import com.alvavex.dgg.util.LogUtil;
import com.alvavex.dgg.util.LogUtils;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 商品接口。
 * <p>
 * 请求异步执行，结果通过Handler发送：成功时消息携带解析后的数据，失败时携带提示文字。
 */
public class GoodsApi {

    /**
     * Holds the message most recently built by any callback in this class. Every onSuccess and
     * onFailure here assigns it and then calls sendToTarget on it in the same callback. Within
     * this class its value therefore only matters between those two statements. It starts as null,
     * and each method overwrites it before use.
     */
    static Message msg_ = null;

    /**
     * 轮播图
     */
    public static void getAdsLunbo(final Handler handler, final Context context, final String cityId, final String url) {
        // Only cityId is posted. A success gives the handler what 7021 carries: a ScrollAdResp
        // parsed from the envelope's data. Every other outcome sends 7022 with a text obj, so the
        // handler can cast obj to String whenever what is 7022.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("cityId", cityId);
        // post returns at once and the method ends. One of the two callbacks below runs later, and
        // the message it builds is bound to handler, so the result is processed on that handler's
        // thread rather than in the caller's code.
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    // Parsing happens in two layers. The whole body first becomes the outer
                    // envelope, and only when the code matches is the data value passed to
                    // GsonUtil a second time with the target class. A failure in either layer
                    // lands in the same catch block.
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        // The check is an exact string comparison. A code of "001" takes the
                        // success branch, while "1", "000" or "002" all fall into the else branch,
                        // where the server's desc text becomes the message object.
                        if (result.getCode().equals("001")) {//成功
                            ScrollAdResp resp = (ScrollAdResp) GsonUtil.getObject(result.getData(), ScrollAdResp.class);
                            // obtainMessage(7021, resp) sets what to 7021 and obj to the parsed
                            // bean. A receiver that switches on what can cast obj to ScrollAdResp
                            // for this code only.
                            msg_ = handler.obtainMessage(7021, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7022, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7022, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception raised while parsing either layer or reading the envelope ends
                    // up here. The payload is replaced by a fixed apology text, sent under the
                    // same failure code used for a server refusal.
                    msg_ = handler.obtainMessage(7022, "抱歉，加载失败，我们仍需努力。");
                }
                // Every branch above assigns msg_ before this line, so each response that reaches
                // onSuccess produces exactly one message to the handler.
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // This path covers request failures reported by the HTTP library, which never
                // reach the parser. errorNo and strMsg are only logged. The handler gets the
                // generic network hint under 7022, so it cannot tell a network failure from a
                // refused request by the code alone.
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7022, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 分类
     */
    public static void getGoodsCatagery(final Handler handler, final Context context, final String type, final String parentId, final String userId, final String cityId, final String url) {
        // Posts type, parentId, userId and cityId. The data field is converted by
        // GsonUtil.getCategoryList instead of getObject, so on 7025 obj is a List<Category> rather
        // than a single bean. 7026 carries text.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("type", type);
        params.put("parentId", parentId);
        params.put("userId", userId);
        params.put("cityId", cityId);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.d("getGoodsCatagery====" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            // A list helper is used here because the payload is a collection.
                            // Casting obj to a single Category in the handler would fail with a
                            // ClassCastException.
                            List<Category> resp = GsonUtil.getCategoryList(result.getData());
                            msg_ = handler.obtainMessage(7025, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7026, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7026, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7026, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7026, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 获取首页商品推荐
     */
    public static void getHomeRecommedGoodsList(final Handler handler, final Context context, final String id, final String areaId, final String pageNo, final String url) {
        // Requests one page of recommended goods by id, areaId and pageNo. The reply uses
        // 7045/7046, the same pair used by getGoodsList, getCollectGoodsList and getFreeSendList.
        // A handler shared between those screens must check the obj type; here it is a
        // GoodsListResp.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("areaId", areaId);
        // pageNo is posted exactly as the caller formats it, so the caller owns the page counter.
        // For example, it passes "1" for the first request and "2" for the next.
        params.put("pageNo", pageNo);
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
                            GoodsListResp resp = (GoodsListResp) GsonUtil.getObject(result.getData(), GoodsListResp.class);
                            msg_ = handler.obtainMessage(7045, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7046, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7046, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7046, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7046, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 首页加载
     */
    public static void getHomeGoodsList(final Handler handler, String cityId, String type, String userId, String url) {
        // Takes no Context and logs nothing on success or failure. On success, 7163 carries a
        // List<GoodsBean> built by GsonUtil.getGoodsList. getMessageList reuses 7163/7164 with a
        // List<MessageBean>, so the receiving handler must know which request it issued.
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("cityId", cityId);
        ajaxParams.put("type", type);
        ajaxParams.put("userId", userId);
        finalHttp.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (!"".equals(result) && result != null) {
                        if (result.getCode().equals("001")) {//成功
                            List<GoodsBean> resp = GsonUtil.getGoodsList(result.getData());
                            msg_ = handler.obtainMessage(7163, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7164, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7164, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7164, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Network failure sends the same 7164 code as a server refusal or a parse error,
                // each with a text obj.
                msg_ = handler.obtainMessage(7164, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 获取商品详细信息
     */
    public static void getGoodsInfo(final Handler handler, final Context context, final String id, final String userId, final String url) {
        // The id argument is posted under the key goodId, not id. Together with userId, the
        // response yields one GoodsBean sent under 7043, or a text under 7044.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("goodId", id);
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
                            // Only a single object is expected in data here. A list in that field
                            // would make the cast or parse throw, and the catch block would send
                            // the apology text under 7044.
                            GoodsBean resp = (GoodsBean) GsonUtil.getObject(result.getData(), GoodsBean.class);
                            msg_ = handler.obtainMessage(7043, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7044, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7044, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7044, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7044, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 分页获取商品列表
     */
    public static void getGoodsList(final Handler handler, final Context context, final String categoryId, final String keyword, final String type, final String pageNo, String userId, String cityId, final String url) {
        // The broadest goods query: categoryId, keyword, type, pageNo, cityId and userId are all
        // posted. Browsing by category and searching by keyword use the same call with different
        // fields filled. userId and cityId need not be final because the anonymous callback never
        // reads them; handler and url must be final because it does.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("categoryId", categoryId);
        params.put("keyword", keyword);
        params.put("type", type);
        params.put("pageNo", pageNo);
        params.put("cityId", cityId);
        params.put("userId", userId);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.d("getGoodsList======" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            // Parsed as GoodsListResp and sent under 7045, matching
                            // getHomeRecommedGoodsList. The two calls can therefore feed the same
                            // list-handling code on the receiver side.
                            GoodsListResp resp = (GoodsListResp) GsonUtil.getObject(result.getData(), GoodsListResp.class);
                            msg_ = handler.obtainMessage(7045, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7046, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7046, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7046, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7046, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 获取商品评价列表
     */
    public static void getGoodsCommentList(final Handler handler, final Context context, final String id, final String pageNo, final String type, final String url) {
        //分页获取 id：商品编号
        FinalHttp fh = new FinalHttp();
        // The id argument is posted unchanged under id, with type selecting which comments are
        // requested.
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("pageNo", pageNo);
        // Page size is fixed at the string "30", so callers can only advance pageNo. A call with
        // pageNo "2" posts pageNo=2 and pageSize=30.
        params.put("pageSize", "30");
        params.put("type", type);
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
                            // On 7053, obj is a GoodsCommentListResp parsed from data. Every other
                            // outcome uses 7054.
                            GoodsCommentListResp resp = (GoodsCommentListResp) GsonUtil.getObject(result.getData(), GoodsCommentListResp.class);
                            msg_ = handler.obtainMessage(7053, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7054, result.getDesc());
                        }
                    } else {//对象error
                        // Unlike most methods here, a null envelope or a parse error in this
                        // method yields the network hint text, not the server desc or the apology
                        // text.
                        msg_ = handler.obtainMessage(7054, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7054, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7054, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 新增商品收藏
     */
    public static void goodsCollect(final Handler handler, final Context context, final String goodId, final String userId, final String cityId, final String url) {
        // A result-only call. On "001" the handler receives the server desc string under 7047
        // instead of a parsed object, and every failure path sends 7048 with text. Both outcomes
        // therefore carry a String obj.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("goodId", goodId);
        params.put("userId", userId);
        params.put("cityId", cityId);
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
                            // The desc of a successful response is passed on as-is, so any
                            // confirmation wording the receiver shows comes from the server.
                            msg_ = handler.obtainMessage(7047, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7048, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7048, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7048, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7048, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 获取商品收藏列表
     */
    public static void getCollectGoodsList(final Handler handler, final Context context, final String userId, final String cityId, final String url) {
        // Lists the user's collected goods for a city. It shares 7045 with the paged goods
        // queries, but obj here is a List<GoodsBean> from GsonUtil.getGoodsList, not a
        // GoodsListResp.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("userId", userId);
        params.put("cityId", cityId);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功 商品列表
                            // Converted with the same list helper as getHomeGoodsList, so a
                            // receiver can reuse its List<GoodsBean> handling once it knows this
                            // request is the source.
                            List<GoodsBean> resp = GsonUtil.getGoodsList(result.getData());
                            msg_ = handler.obtainMessage(7045, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7046, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7046, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7046, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7046, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 删除收藏
     */
    public static void goodsDisCollect(final Handler handler, final Context context, final String goodId, final String userId, final String areaId, final String url) {
        // The location value is posted under areaId, whereas goodsCollect posts it under cityId.
        // Callers must pass whatever this endpoint expects under that key. Desc text travels under
        // 7049 on success and 7050 otherwise.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("goodId", goodId);
        params.put("userId", userId);
        params.put("areaId", areaId);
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
                            msg_ = handler.obtainMessage(7049, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7050, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7050, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7050, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7050, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 判断某商品是否被收藏
     */
    public static void getIsGoodsCollect(final Handler handler, final Context context, final String goodId, final String userId, final String url) {
        // The collected state is carried only by which message arrives: "001" gives 7051 and any
        // other code gives 7052, both with desc text. 7052 is also what network and parse failures
        // produce.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("goodId", goodId);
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
                            msg_ = handler.obtainMessage(7051, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7052, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7052, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7052, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7052, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 获取热门搜索
     */
    public static void getHotKeyWord(final Handler handler, final Context context, final String url) {
        // Posts an empty parameter set. The hot words come back as a List<SearchHisBean> from
        // GsonUtil.getKeyWordList under 7074, and every failure path uses 7075.
        FinalHttp fh = new FinalHttp();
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
                        if (result.getCode().equals("001")) {//成功 热词列表
                            List<SearchHisBean> resp = GsonUtil.getKeyWordList(result.getData());
                            msg_ = handler.obtainMessage(7074, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7075, result.getDesc());
                        }
                    } else {//对象error
                        // A null envelope and a parse exception both send the same network hint
                        // text as onFailure, so every 7075 except a server refusal carries that
                        // sentence.
                        msg_ = handler.obtainMessage(7075, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7075, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7075, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 获取商品型号列表
     */
    public static void getGoodStandard(final Handler handler, final Context context, final String id, final String url) {
        // Fetches the standards for the goods id. The data is converted by
        // GsonUtil.getGoodsStandardList and sent under 7098 as a List<GoodsStandard>; failures go
        // under 7099.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功 商品型号列表
                            List<GoodsStandard> resp = GsonUtil.getGoodsStandardList(result.getData());
                            msg_ = handler.obtainMessage(7098, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7099, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7099, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7099, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7099, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 新增订单
     */
    public static void orderAdd(final Handler handler, final Context context, final String order, final String url) {
        // The whole order is posted as one pre-serialised string under the key orderCommitBean, so
        // building that string is the caller's job. No other field accompanies it.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("orderCommitBean", order);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功 新增订单对象
                            // The created order is parsed into an OrderBean and sent under 7107.
                            // jforderAdd reuses the 7107/7108 pair and also parses an OrderBean,
                            // so the receiver's cast is the same for both.
                            OrderBean resp = (OrderBean) GsonUtil.getObject(result.getData(), OrderBean.class);
                            msg_ = handler.obtainMessage(7107, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7108, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7108, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7108, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7108, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 订单详情返回
     */
    public static void orderDetail(final Handler handler, final Context context, final String id, final String url) {
        // Loads one order by id. On success 7109 carries an OrderBean. returnOrderDetail and
        // jforderDetail send a ReturnOrderBean and a JFOrderBean under the same 7109/7110 pair, so
        // obj must be cast to the type of the request that was made.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功 订单对象
                            OrderBean resp = (OrderBean) GsonUtil.getObject(result.getData(), OrderBean.class);
                            msg_ = handler.obtainMessage(7109, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7110, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7110, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7110, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7110, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }
    /**
     * 退换货订单详情返回
     */
    public static void returnOrderDetail(final Handler handler, final Context context, final String id, final String url) {
        // Same parameter and message codes as orderDetail; only the class that data is parsed into
        // differs. A screen reusing an orderDetail handler must therefore change its cast of obj
        // on 7109.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功 订单对象
                            // A payload that cannot be mapped to ReturnOrderBean throws inside the
                            // try block and reaches the handler as 7110 with the apology text.
                            ReturnOrderBean resp = (ReturnOrderBean) GsonUtil.getObject(result.getData(), ReturnOrderBean.class);
                            msg_ = handler.obtainMessage(7109, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7110, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7110, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7110, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7110, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 分页获取订单列表
     */
    public static void orderList(final Handler handler, final Context context, final String userId, final String cityId, final String pageNo, final String type, final String url) {
        // Pages through orders for a user and city filtered by type, with pageNo supplied by the
        // caller. The page arrives as an OrderBeanListResp under 7111. getReturnOrderList and
        // jforderList share 7111/7112 with their own list types.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("userId", userId);
        params.put("cityId", cityId);
        params.put("type", type);
        params.put("pageNo", pageNo);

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
                            // The list response is parsed as a whole object rather than through a
                            // list helper, so paging details travel inside OrderBeanListResp
                            // itself.
                            OrderBeanListResp resp = (OrderBeanListResp) GsonUtil.getObject(result.getData(), OrderBeanListResp.class);
                            msg_ = handler.obtainMessage(7111, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7112, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7112, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7112, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7112, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }
    /**
     * 分页获取退换货列表
     */
    public static void getReturnOrderList(final Handler handler, final Context context, final String userId, final String cityId, final String pageNo, final String url) {
        // Same paging as orderList but without a type filter. On 7111, obj is a
        // ReturnOrderBeanListResp.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("userId", userId);
        params.put("cityId", cityId);
        params.put("pageNo", pageNo);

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
                            ReturnOrderBeanListResp resp = (ReturnOrderBeanListResp) GsonUtil.getObject(result.getData(), ReturnOrderBeanListResp.class);
                            msg_ = handler.obtainMessage(7111, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7112, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7112, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7112, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7112, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 订单操作（按type区分）
     */
    public static void orderOperate(final Handler handler, final Context context, final String id, final String type, final String url) {
        // The action performed on the order is selected only by the type value posted alongside
        // id. The string is passed through untouched, and only desc text comes back, under 7117 or
        // 7118.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        params.put("type", type);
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
                            msg_ = handler.obtainMessage(7117, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7118, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7118, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7118, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7118, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 加入购物车
     */
    public static void cartAddGoods(final Handler handler, final Context context, final String goodId, final String userId, final String goodNumber, final String cityId, final String type, final String url) {
        // goodNumber is posted as a string, so the caller formats the quantity, for example "2"
        // for two units. cityId and type are sent with it, and the outcome is desc text under 7119
        // or 7120.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("goodId", goodId);
        params.put("userId", userId);
        params.put("goodNumber", goodNumber);
        params.put("cityId", cityId);
        params.put("type", type);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // This method logs the raw body with LogUtils.d and does not log the url. When
                // tracing a failed add, look for the cartAddGoods tag.
                LogUtils.d("cartAddGoods======" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            msg_ = handler.obtainMessage(7119, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7120, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7120, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7120, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7120, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 更新购物车数量
     */
    public static void cartUpdateNumber(final Handler handler, final Context context, final String goodId, final String userId, final String goodNumber, final String url) {
        // Posts the new goodNumber for one goodId of this user, with no city value. The reply text
        // arrives under 7123 or 7124.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("goodId", goodId);
        params.put("userId", userId);
        params.put("goodNumber", goodNumber);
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
                            msg_ = handler.obtainMessage(7123, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7124, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7124, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7124, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7124, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 查看购物车（不含分页）
     */
    public static void cartList(final Handler handler, final Context context, final String cityId, final String userId, final String url) {
        // Fetches the whole cart in one response, with no pageNo. GoodsListResp is reused as the
        // payload type, sent under 7125; failures use 7126.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("cityId", cityId);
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
                            GoodsListResp resp = (GoodsListResp) GsonUtil.getObject(result.getData(), GoodsListResp.class);
                            msg_ = handler.obtainMessage(7125, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7126, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7126, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7126, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7126, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 删除购物车
     */
    public static void cartDelete(final Handler handler, final Context context, final String id, final String userId, final String url) {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // The id argument is posted under the key carId. Success and failure send desc text under
        // 7121 and 7122.
        params.put("carId", id);
        params.put("userId", userId);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.d("cartDelete======" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            msg_ = handler.obtainMessage(7121, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7122, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7122, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7122, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7122, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 提交订单评价
     */
    public static void orderGoodsComment(final Handler handler, final Context context, final String goodAssess, final String url) {
        // The evaluation is posted as a single goodAssess string, so the caller serialises it
        // beforehand. The outcome text goes out under 7129 or 7130.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("goodAssess", goodAssess);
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
                            msg_ = handler.obtainMessage(7129, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7130, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7130, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7130, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7130, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 确认收货
     */
    public static void orderQuerenShouhuo(final Handler handler, final Context context, final String id, final String url) {
        // Confirms receipt with the order id alone. jforderQuerenShouhuo sends the same 7155/7156
        // codes, and both carry only desc text, so one handler can serve both without checking
        // types.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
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
                            msg_ = handler.obtainMessage(7155, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7156, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7156, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7156, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7156, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 免费送活动列表（分页）
     */
    public static void getFreeSendList(final Handler handler, final Context context, final String pageNo, final String userId, final String cityId, final String url) {
        // Pages the free-send activity list by pageNo, cityId and userId. On success obj is a
        // FreeSendResp sent under 7045, like the goods lists, so a handler that also receives
        // goods pages must test the type before casting.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("pageNo", pageNo);
        params.put("cityId", cityId);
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
                        if (result.getCode().equals("001")) {
                            // Unlike the other list calls, this success branch has no trailing
                            // marker, but it follows the same rule: only code "001" reaches it.
                            FreeSendResp resp = (FreeSendResp) GsonUtil.getObject(result.getData(), FreeSendResp.class);
                            msg_ = handler.obtainMessage(7045, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7046, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7046, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7046, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7046, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 免费送活动申请送货上门
     */
    public static void applayFreeSend(final Handler handler, final Context context, final String userId, final String activityId, final String receiverAddr, final String receiverName, final String receiverPhone, final String url) {
        // Posts the receiver address, name and phone together with the activity and user ids. No
        // field is validated before posting, so whatever strings the caller holds reach the
        // server. The reply text comes under 7172 or 7173.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("userId", userId);
        params.put("activityId", activityId);
        params.put("receiverAddr", receiverAddr);
        params.put("receiverName", receiverName);
        params.put("receiverPhone", receiverPhone);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {
                            msg_ = handler.obtainMessage(7172, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7173, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7173, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7173, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7173, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 获取用户消息列表
     */
    public static void getMessageList(final Handler handler, String userId, String url) {
        // Loads the user's messages by userId and takes no Context. The parsed list is sent under
        // 7163/7164, the same codes getHomeGoodsList uses for a goods list.
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("userId", userId);
        finalHttp.post(url, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("getHomeCarefullyGoodsList url:" + url);
                LogUtil.showPrint("getHomeCarefullyGoodsList 数据：" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (!"".equals(result) && result != null) {
                        if (result.getCode().equals("001")) {//成功
                            // GsonUtil.getMSGList turns data into a List<MessageBean>. Any
                            // exception it throws becomes the apology text under 7164.
                            List<MessageBean> resp = GsonUtil.getMSGList(result.getData());
                            msg_ = handler.obtainMessage(7163, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7164, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7164, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7164, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("getHomeCarefullyGoodsList onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7164, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }
    /**
     * 删除消息
     */
    public static void deleteMessage(final Handler handler, final Context context, final String userId, final String url) {
        // Only userId is posted; no message identifier is included in the form. The outcome text
        // arrives under 7037 or 7038.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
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
                            msg_ = handler.obtainMessage(7037, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7038, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7038, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7038, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7038, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * JF订单详情返回
     */
    public static void jforderDetail(final Handler handler, final Context context, final String id, final String url) {
        // Parses the order into a JFOrderBean and reuses orderDetail's 7109/7110 codes. The cast
        // in the receiver must match this class.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功 订单对象
                            JFOrderBean resp = (JFOrderBean) GsonUtil.getObject(result.getData(), JFOrderBean.class);
                            msg_ = handler.obtainMessage(7109, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7110, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7110, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7110, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7110, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }
    /**
     * 分页获取JF订单列表
     */
    public static void jforderList(final Handler handler, final Context context, final String userId, final String cityId, final String pageNo, final String type, final String url) {
        // Same parameters, paging and codes as orderList. The page is parsed as a
        // JFOrderBeanListResp before being sent under 7111.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("userId", userId);
        params.put("cityId", cityId);
        params.put("type", type);
        params.put("pageNo", pageNo);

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
                            JFOrderBeanListResp resp = (JFOrderBeanListResp) GsonUtil.getObject(result.getData(), JFOrderBeanListResp.class);
                            msg_ = handler.obtainMessage(7111, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7112, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7112, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7112, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7112, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }
    /**
     * JF订单确认收货
     */
    public static void jforderQuerenShouhuo(final Handler handler, final Context context, final String id, final String url) {
        // Identical in shape to orderQuerenShouhuo, including the 7155/7156 codes. Only the url
        // the caller passes distinguishes the two requests.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("id", id);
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
                            msg_ = handler.obtainMessage(7155, result.getDesc());
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7156, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7156, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7156, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7156, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }
    /**
     * 新增JF订单
     */
    public static void jforderAdd(final Handler handler, final Context context, final String order, final String url) {
        // Posts the serialised order under the key jfOrderBean.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("jfOrderBean", order);
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.showPrint("url:" + url);
                LogUtil.showPrint("onSuccess:" + t);
                try {
                    ResultBaseBean result = (ResultBaseBean) GsonUtil.getObject(t.toString(), ResultBaseBean.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功 新增订单对象
                            // The success data is parsed as OrderBean, not JFOrderBean, and sent
                            // under 7107 just like orderAdd. A receiver expecting a JFOrderBean
                            // here would fail its cast.
                            OrderBean resp = (OrderBean) GsonUtil.getObject(result.getData(), OrderBean.class);
                            msg_ = handler.obtainMessage(7107, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7108, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7108, result.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7108, "抱歉，加载失败，我们仍需努力。");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7108, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }
    /**
     * 获取金额列表
     */
    public static void getAllMoney(final Handler handler, final Context context, final String url) {
        // Posts no parameters. On success, 7176 carries a List<MoneyBean> from
        // GsonUtil.getAllMoneyList.
        FinalHttp fh = new FinalHttp();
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
                            List<MoneyBean> resp = GsonUtil.getAllMoneyList(result.getData());
                            msg_ = handler.obtainMessage(7176, resp);
                        } else {//失败 原因在desc里
                            // Every failure path here uses 7187, which is not the number right
                            // after the success code 7176, so receivers must match both constants
                            // explicitly.
                            msg_ = handler.obtainMessage(7187, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7187, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7187, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtil.showPrint("onFailure:errorNo=" + errorNo + " strMsg=" + strMsg + " url=" + url);
                msg_ = handler.obtainMessage(7187, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }

    /**
     * 检查更新
     */
    public static void getVersion(final Handler handler, final Context context, final String url) {
        // Posts no parameters and checks the version returned from the given url.
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.d("getVersion==" + t);
                try {
                    // The whole body is parsed straight into VersionResp instead of the generic
                    // envelope. getCode, getDesc and getData are read from that class.
                    VersionResp result = (VersionResp) GsonUtil.getObject(t.toString(), VersionResp.class);
                    if (result != null) {
                        if (result.getCode().equals("001")) {//成功
                            // The data field is parsed as the nested VersionResp.VersionBean and
                            // sent under 7190, so receivers cast obj to the nested type.
                            VersionResp.VersionBean resp = (VersionResp.VersionBean) GsonUtil.getObject(result.getData(), VersionResp.VersionBean.class);
                            msg_ = handler.obtainMessage(7190, resp);
                        } else {//失败 原因在desc里
                            msg_ = handler.obtainMessage(7191, result.getDesc());
                        }
                    } else {//对象error
                        msg_ = handler.obtainMessage(7191, "暂无数据，请检查网络或稍候再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg_ = handler.obtainMessage(7191, "暂无数据，请检查网络或稍候再试");
                }
                msg_.sendToTarget();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // onFailure here logs nothing, so a failed version check is visible only through
                // the 7191 message and its network hint text.
                msg_ = handler.obtainMessage(7191, "暂无数据，请检查网络或稍候再试");
                msg_.sendToTarget();
            }
        });
    }
}
