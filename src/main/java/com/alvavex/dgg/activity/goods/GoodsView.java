/*
 * Shows one category's goods in a pull-to-refresh list inside a ClassifyActivity and lets its rows
 * change the cart. initData stores the activity, category id and tab position, resets to page 1
 * and sends the first list request. After that, onRefresh and onLoadMore set cureentPage_ and
 * resend through getData. The public handler is given to the GoodsApi calls and to the adapter,
 * and handleMsg sorts what arrives by msg.what: list replies fill or extend list, cart messages
 * from rows start delete, quantity and add requests, and cart replies call updateTab on the
 * activity with postion and isAdd. A progress dialog is shown while most requests run and is
 * dismissed by the replies.
 */
package com.alvavex.dgg.activity.goods;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.main.ClassifyActivity;
import com.alvavex.dgg.adapter.GoodlistAdapter;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.GoodsListResp;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.FinalHttp;
import com.alvavex.dgg.util.LogUtils;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.CustomProgressDialog;
import com.alvavex.dgg.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsView extends LinearLayout implements XListView.IXListViewListener {
    private List<GoodsBean> list;
    private XListView listview;
    private GoodlistAdapter adapter;

    private View list_no_data_lay;
    private TextView list_no_data_tv;
    private ImageView list_no_data_imv;
    /**
     * Page count from the last 7045 reply; load-more stays enabled only while cureentPage_ is
     * below it.
     */
    private int totalPageCount_;
    private int cureentPage_ = 1;

    ClassifyActivity mContext;
    private String cId;
    /**
     * Tab index given to initData and passed back through updateTab when cart replies arrive.
     */
    private int postion;
    /**
     * Set true by 8028, taken from the row by 8018 and reset to false by 7120 and 7121; updateTab
     * then receives the current value.
     */
    private boolean isAdd;
    private CustomProgressDialog progressDialog = null;
    private View layoutView;
    private int numChange;

    public GoodsView(Context context) {
        super(context);
        init(context);
    }

    public GoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout without a parent and adds it as this view's child, then finds the views
     * before wiring listeners, because setListeners uses listview and list_no_data_imv.
     */
    public void init(Context context) {
        layoutView = LayoutInflater.from(context).inflate(R.layout.fragment_serviceorder, null);
        this.addView(layoutView);
        findViews(layoutView);
        setListeners();
    }


    /**
     * Sets the quantity on the row at position and redraws; a position at or beyond list.size() is
     * ignored, e.g. position 5 in a 5-row list does nothing. Needs initData to have created list
     * and adapter.
     */
    public void updateData(int position, int number) {
        if (list.size() > position) {
            GoodsBean bean = list.get(position);
            bean.setGood_number(number);
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Must run before getData, onRefresh or any handler message, since mContext, list and adapter
     * are only set here. Each call replaces the list and adapter, so rows from an earlier category
     * are dropped, and the empty layout stays visible until a non-empty 7045 reply arrives.
     */
    public void initData(ClassifyActivity mContext, String cId, int currentIndex) {
        this.mContext = mContext;
        this.cId = cId;
        this.postion = currentIndex;
        cureentPage_ = 1;
        listview.setVisibility(View.GONE);
        list_no_data_lay.setVisibility(View.VISIBLE);
        list_no_data_imv.setImageResource(R.drawable.no_data_img);

        list = new ArrayList<GoodsBean>();
        adapter = new GoodlistAdapter(mContext, "1", handler, layoutView.findViewById(R.id.layout1));
        listview.setAdapter(adapter);
        // uid stays empty when no user is logged in, so the request carries no user id.
        String uid = "";
        if (UserUtil.isLogin(mContext)) {
            UserDBUtils userDB = new UserDBUtils(mContext);
            UserBean user = userDB.getDbUserData();
            uid = user.getId() + "";
        }
        LogUtils.d("getData====" + uid);
        CityDBUtils cityDB = new CityDBUtils(mContext);
        RegionBean city = cityDB.getDbCommunityData();
        // The page goes out as text, so page 1 is sent as "1"; the region id comes from the stored
        // community record.
        GoodsApi.getGoodsList(handler, mContext, cId, "", "1", cureentPage_ + "", uid, city.getId() + "", URLS.GET_GOODS_LIST);
        showProgressDialog();

    }


    /**
     * Resends the list request for the stored cId at cureentPage_; callers set the page first, as
     * onRefresh (back to 1) and onLoadMore (plus 1) do.
     */
    public void getData() {
        String uid = "";
        if (UserUtil.isLogin(mContext)) {
            UserDBUtils userDB = new UserDBUtils(mContext);
            UserBean user = userDB.getDbUserData();
            uid = user.getId() + "";
        }
        LogUtils.d("getData====" + uid);
        CityDBUtils cityDB = new CityDBUtils(mContext);
        RegionBean city = cityDB.getDbCommunityData();
        GoodsApi.getGoodsList(handler, mContext, cId, "", "1", cureentPage_ + "", uid, city.getId() + "", URLS.GET_GOODS_LIST);
        showProgressDialog();
    }


    private void setListeners() {
        listview.setPullRefreshEnable(true);
        // Load-more starts off and is switched on by a 7045 reply only while more pages remain.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long id) {
            }
        });

        // Tapping the empty-state image retries from page 1.
        list_no_data_imv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    protected void findViews(View view) {
        listview = (XListView) view.findViewById(R.id.lv_myposts);
        list_no_data_lay = (RelativeLayout) view.findViewById(R.id.list_no_data_lay);
        list_no_data_imv = (ImageView) list_no_data_lay.findViewById(R.id.list_no_data_imv);
        list_no_data_tv = (TextView) list_no_data_lay.findViewById(R.id.list_no_data_tv);
    }


    @Override
    public void onRefresh() {
        cureentPage_ = 1;
        getData();
    }


    @Override
    public void onLoadMore() {
        cureentPage_++;
        getData();
    }


    /**
     * 消息处理
     *
     * @param msg Message
     */
    protected void handleMsg(Message msg) {
        // Called from handler, which catches and ignores any exception thrown here.
        switch (msg.what) {
            case 7045:// 商品列表
                dismissProgressDialog();
                listview.stopRefresh();
                listview.stopLoadMore();
                GoodsListResp resp = (GoodsListResp) msg.obj;
                if (resp.getData() != null && resp.getData().size() != 0) {
                    LogUtils.d("handleMsg====" + resp.getData().size());
                    // Page 1 replaces the rows; a later page appends, e.g. 20 shown rows plus a
                    // 20-row page 2 give 40.
                    if (cureentPage_ == 1 && resp.getData().size() > 0) {// 刷新
                        list.clear();
                        list.addAll(resp.getData());
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }

                    if (cureentPage_ > 1 && resp.getData().size() > 0) {
                        list.addAll(resp.getData());
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }
                    listview.setVisibility(View.VISIBLE);
                    list_no_data_lay.setVisibility(View.GONE);
                } else {
                    // An empty reply for a page after the first leaves the shown rows untouched.
                    if (cureentPage_ == 1) {
                        listview.setVisibility(View.GONE);
                        list_no_data_lay.setVisibility(View.VISIBLE);
                        list_no_data_imv.setImageResource(R.drawable.no_data_img);
                        list_no_data_tv.setText("尚无该类型的商品");
                    }

                }
                // With 3 total pages, page 2 keeps load-more on and page 3 turns it off; a total
                // of 0 or 1 turns it off already at page 1.
                totalPageCount_ = resp.getTotal_page_count();
                if (cureentPage_ >= totalPageCount_) {
                    listview.setPullLoadEnable(false);
                } else {
                    listview.setPullLoadEnable(true);
                }
                break;
            case 7046:
                dismissProgressDialog();
                listview.stopRefresh();
                listview.stopLoadMore();
                // For this code, only page 1 clears the rows and shows the empty state. A later
                // page keeps what is already listed and steps cureentPage_ back, so the next
                // load-more asks for it again.
                if (cureentPage_ == 1) {
                    list.clear();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();

                    listview.setVisibility(View.GONE);
                    list_no_data_lay.setVisibility(View.VISIBLE);
                    list_no_data_imv.setImageResource(R.drawable.no_data_img);
                    list_no_data_tv.setText("尚无该类型的商品");
                } else {
                    cureentPage_--;
                }
                break;
            // Cart replies report the tab position and isAdd back to the activity.
            case 7119:
                dismissProgressDialog();
                mContext.updateTab(postion, isAdd);
                break;
            case 7120:
            case 7121:
                isAdd = false;

                dismissProgressDialog();
                changeData();
                break;
            case 7122:
                dismissProgressDialog();
                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                break;
            case 7123:
                dismissProgressDialog();
                changeData();
                break;
            case 7124:
                dismissProgressDialog();
                break;
            // Builds a cart delete request from the row's cart id and the stored user's id; arg1
            // is kept in numChange.
            case 8002:// 删除购物车
                if (msg.obj != null) {
                    numChange = msg.arg1;
                    GoodsBean go = (GoodsBean) msg.obj;
                    UserDBUtils userDB = new UserDBUtils(mContext);
                    UserBean user = userDB.getDbUserData();
                    showProgressDialog();
                    GoodsApi.cartDelete(handler, mContext, go.getCart_id() + "", user.getId() + "", URLS.CART_DELETE);

                }
                break;
            case 8018:// 更新购物车的想礼品的数量
                // isAdd takes the row's own flag, so the updateTab call made when the reply
                // arrives reports it.
                GoodsBean goods1 = (GoodsBean) msg.obj;
                numChange = msg.arg1;
                if (goods1 != null) {
                    UserDBUtils userDB = new UserDBUtils(mContext);
                    UserBean user = userDB.getDbUserData();
                    showProgressDialog();
                    isAdd = goods1.isAdd();
                    int number = goods1.getGood_number();
                    LogUtils.d("HandlerCode=====" + number);
                    GoodsApi.cartUpdateNumber(handler, mContext, goods1.getId() + "", user.getId() + "", number + "",
                            URLS.CART_UPDATE_NUMBER);

                }
                break;
            case 8028:// 添加到购物车
                // Only sent when a community is stored; it always asks for a quantity of "1",
                // marks isAdd true and shows no progress dialog.
                GoodsBean goods = (GoodsBean) msg.obj;
                CityDBUtils cityDB = new CityDBUtils(mContext);
                RegionBean reg = cityDB.getDbCommunityData();
                if (goods != null && reg != null) {
                    isAdd = true;
                    numChange = msg.arg1;
                    UserDBUtils userDB = new UserDBUtils(mContext);
                    UserBean user = userDB.getDbUserData();
                    GoodsApi.cartAddGoods(handler, mContext, goods.getId(), user.getId() + "", "1", reg.getId() + "",
                            goods.getGood_type() + "", URLS.CART_ADD_GOODS);

                }
                break;


        }
    }


    private void changeData() {
        mContext.updateTab(postion, isAdd);
    }


    /**
     * 显示进度窗
     *
     * @param msg  显示的信息
     * @param requestUrl 取消后需要删除的请求
     */
    public void showProgressDialog(String msg, final String requestUrl, final boolean canDelete) {
        // The dialog is built once; while it exists, later calls reuse it and ignore a new msg,
        // requestUrl and canDelete.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext);
            if (!TextUtils.isEmpty(msg)) {
                progressDialog.setMessage(msg);
            } else {
                progressDialog.setMessage("玩命加载中...");
            }
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // On cancel, and only when canDelete is true and requestUrl is non-empty,
                    // deleteSync runs on a new thread so the UI thread is not blocked; the
                    // no-argument overload passes false, so it never does this.
                    if (canDelete) {
                        if (!TextUtils.isEmpty(requestUrl)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    new FinalHttp().deleteSync(requestUrl);
                                }
                            }).start();
                        }
                    }
                }
            });
        }
        progressDialog.show();
    }

    /**
     * 隐藏进度窗
     */
    public void dismissProgressDialog() {
        // Nulling the field makes the next show build a new dialog with fresh settings; exceptions
        // from dismiss are ignored.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示进度窗
     */
    public void showProgressDialog() {
        showProgressDialog(null, null, false);
    }


    /**
     * Given to GoodsApi calls and the adapter; exceptions from handleMsg are swallowed, so one bad
     * message does not stop the view.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            try {
                handleMsg(msg);
            } catch (Exception e) {
            }
        }

        ;
    };

}
