/*
 * Runs the home screen: it settles on a current city, loads a carousel, ad banners and a goods
 * list for that city, and sends taps on to other screens. The city comes from CityDBUtils, from
 * the location result held in temCity_, or from OpenCityListActivity returned under request code
 * 789. cityBean is the shared state that getdatas needs before it sends any request. Network calls
 * receive the activity's handler, and their replies come back to handleMsg keyed by msg.what,
 * which updates views or dismisses the progress dialog. onResume runs getData each time, so the
 * home content is fetched again whenever the screen returns to the front.
 */
package com.alvavex.dgg.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.account.MessageListActivity;
import com.alvavex.dgg.activity.account.RechargeActivity;
import com.alvavex.dgg.activity.account.TWActivity;
import com.alvavex.dgg.activity.account.address.OpenCityListActivity;
import com.alvavex.dgg.activity.free.FreeSendActivity;
import com.alvavex.dgg.activity.goods.GoodsListActivity;
import com.alvavex.dgg.activity.goods.GoodsDetailsActivity;
import com.alvavex.dgg.activity.goods.HotGoodsListActivity;
import com.alvavex.dgg.activity.goods.JFGoodsListActivity;
import com.alvavex.dgg.activity.goods.PacageGoodsListActivity;
import com.alvavex.dgg.adapter.GoodlistAdapter;
import com.alvavex.dgg.api.AddressApi;
import com.alvavex.dgg.api.GoodsApi;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.base.AppApplication;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.ScrollAdBean;
import com.alvavex.dgg.bean.ScrollAdResp;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.CityDBUtils;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.LocationUtil;
import com.alvavex.dgg.util.LogUtil;
import com.alvavex.dgg.util.LogUtils;
import com.alvavex.dgg.util.MyAnimationUtil;
import com.alvavex.dgg.util.PreferencesManager;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.util.UserUtil;
import com.alvavex.dgg.widget.FlowIndicator;
import com.alvavex.dgg.widget.ScrollViewPage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Carousel pager; onCreate sizes it to screen width with a 32:15 width-to-height ratio.
     */
    private ViewPager viewPager;
    private FlowIndicator flowIndicator_ = null;
    /**
     * Carousel driver, created on the first carousel reply and reused after that; it is paused and
     * restarted with the activity lifecycle.
     */
    private ScrollViewPage scrooll;
    /**
     * Carousel beans and banner beans; each 7021 reply replaces these lists whole.
     */
    List<ScrollAdBean> lunboData = new ArrayList<ScrollAdBean>();
    List<ScrollAdBean> adsData = new ArrayList<ScrollAdBean>();
    //首页位置
    private TextView tv_dizhi;
    /**
     * Name of the saved or selected city shown in tv_dizhi; it is compared with temCity_ to decide
     * whether to offer a switch.
     */
    String city_ = "";
    private View ll_home_jifen, ll_home_zhengxianggou, ll_title_left;
    TabPageIndicator indicator;
    //显示广告位
    private LinearLayout lay_activity, mHuanlesongLay;
    private PullToRefreshScrollView scrllView;
    /**
     * Starts at 2, which allows the located-city check and prompt; it is set to 3 once the prompt
     * is shown, so the prompt appears at most once per activity instance.
     */
    private int type = 2;
    private ImageView iv_title_right, iv_huanlesong, iv_lianxikefu, iv_chongzhi, iv_yaoyiyao, iv_rexiaopaihang;
    private ListView lv_list;
    private GoodlistAdapter goodsAdapter;
    /**
     * Backing list for goodsAdapter, cleared and refilled on every goods reply.
     */
    private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
    private Display currDisplay;
    public int displayWidth;
    public int displayHeight;
    private ScrollView scrllView_;
    /**
     * Stays false until the first goods list arrives; the inner scroll view then jumps to the top
     * that one time.
     */
    public boolean flag = false;
    DisplayImageOptions options;
    private ImageLoader imagLoader;
    private boolean isAdd;
    private int numChange;
    Context context;
    RegionBean tempRegion;
    /**
     * City name from the last location result; it stays null or empty while location has produced
     * nothing.
     */
    String temCity_;
    /**
     * Currently selected region; getdatas requires it to be non-null, and its id keys every home
     * request.
     */
    RegionBean cityBean;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_home);
        context = this;
        // Screen size must be read before findViews, which sizes iv_huanlesong from displayWidth;
        // with the order swapped that width would still be 0.
        currDisplay = getWindowManager().getDefaultDisplay();
        displayWidth = currDisplay.getWidth();
        displayHeight = currDisplay.getHeight();
        findViews();
        setListeners();
        // Location is started and its result read at once; if no result is ready yet, temCity_
        // stays unset until getData reads it again in onResume.
        startBaiduLocation();
        getBaiduLocationResult();
        imagLoader = ImageLoader.getInstance();
        // Carousel and banner images show default_lunbo while loading, for an empty URI and on
        // failure; they are cached in memory and on disc and stretched to fill the view.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_lunbo)
                .showImageForEmptyUri(R.drawable.default_lunbo).showImageOnFail(R.drawable.default_lunbo)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(false)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        flag = false;
        FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        para.width = displayWidth;
        // Height is width*15/32, so a 1080 px screen gives 16200/32 = 506 px after integer
        // division.
        para.height = displayWidth * 15 / 32;
        viewPager.setLayoutParams(para);
    }

    @Override
    protected void handleMsg(Message msg) {
        // Replies from the API calls and requests from the goods adapter all arrive here, told
        // apart by msg.what.
        switch (msg.what) {
            case 7021:
                ScrollAdResp resp = (ScrollAdResp) msg.obj;
                // Carousel and banners are handled separately: a reply without banner beans clears
                // the banner area, while the carousel can still update.
                if (resp != null && resp.getLunbo_pic_beans() != null) {
                    lunboData = resp.getLunbo_pic_beans();
                    showLunbo();
                }
                if (resp != null && resp.getAdv_pic_beans() != null) {
                    adsData = resp.getAdv_pic_beans();
                    showAds();
                } else {
                    lay_activity.removeAllViews();
                }
                break;
            case 7063: {
                // This local type hides the field; only arg1 of 1 with the app-level isCity flag
                // false shows msg.obj as a toast and opens the city list.
                int type = msg.arg1;
                if (type == 1 && !AppApplication.getInstance().isCity) {
                    showToastMsg(msg.obj.toString());
                    jumpToPage(OpenCityListActivity.class);
                }
                break;
            }
            // 7022 only clears the banner area.
            case 7022:
                lay_activity.removeAllViews();
                break;
            case 7062:
                // Stores the region and prompts only when a located city is known and differs from
                // the shown one; the type check limits the prompt to once.
                if (temCity_ != null && !StringUtil.isNullOrEmpty(temCity_) && !temCity_.equals(city_)) {
                    tempRegion = (RegionBean) msg.obj;
                    if (type == 2) {//切换过来
                        showChangeWeiZhi(tempRegion);
                        type = 3;
                    }
                }
                break;
            case 7163:
                if (msg.obj != null) {
                    List<GoodsBean> result = (List<GoodsBean>) msg.obj;
                    if (result != null) {
                        goodsList.clear();
                        goodsList.addAll(result);
                        int count = goodsList.size();
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) lv_list.getLayoutParams();
                        // Each row gets dip2px(context, 120), so 5 goods take five times that; the
                        // ListView sits inside the outer scroll view and needs its full height so
                        // all rows show without the list scrolling on its own.
                        param.height = dip2px(context, 120) * count;
                        lv_list.setLayoutParams(param);
                        lv_list.setAdapter(goodsAdapter);
                        goodsAdapter.setData(goodsList);
                        goodsAdapter.notifyDataSetChanged();
                        // Ends any running pull-to-refresh now that data has arrived.
                        scrllView.onRefreshComplete();
                        scrllView.setEnabled(true);
                        // The jump to the top happens only on the first load; later refreshes keep
                        // the user's scroll position.
                        if (!flag) {
                            scrllView_.fullScroll(ScrollView.FOCUS_UP);
                            flag = true;
                        }
                    }
                }
                break;
            case 7185:
                // 7185 reloads the saved region from the database and refreshes the label and the
                // huanlesong section.
                RegionBean reg = new CityDBUtils(context).getDbCommunityData();
                if (reg != null) {
                    cityBean = reg;
                    if (cityBean.getIs_open_shichi() == 1) {
                        mHuanlesongLay.setVisibility(View.VISIBLE);
                    } else {
                        mHuanlesongLay.setVisibility(View.GONE);
                    }
                    city_ = cityBean.getCity();
                    tv_dizhi.setText(city_);
                }
                break;
            // 7120 and 7121 reset isAdd; 7119 to 7124 all dismiss the progress dialog, and 7122
            // also shows a delete-failed toast.
            case 7120: //新加购物车
            case 7121:
                isAdd = false;
                dismissProgressDialog();
                break;
            case 7119:
                dismissProgressDialog();
                break;
            case 7123:
                dismissProgressDialog();
                break;
            case 7124:
                dismissProgressDialog();
                break;
            case 7122:
                dismissProgressDialog();
                showToastMsg("删除失败");
                break;
            // 8002, 8018 and 8028 carry a GoodsBean in obj and a count in arg1; each reads the
            // current user from UserDBUtils and starts a cart call whose reply returns to this
            // handler.
            case 8002:
                if (msg.obj != null) {
                    numChange = msg.arg1;
                    GoodsBean gb = (GoodsBean) msg.obj;
                    UserBean user = new UserDBUtils(HomeActivity.this).getDbUserData();
                    showProgressDialog();
                    // Cart id and user id are sent as strings.
                    GoodsApi.cartDelete(handler, this, gb.getCart_id() + "", user.getId() + "", URLS.CART_DELETE);
                    LogUtils.d("HandlerCode====TO_DELETE==" + gb.getCart_id());
                }
                break;
            case 8018: {
                GoodsBean gb = (GoodsBean) msg.obj;
                numChange = msg.arg1;
                if (gb != null) {
                    UserBean user = new UserDBUtils(HomeActivity.this).getDbUserData();
                    showProgressDialog();
                    // isAdd is copied from the bean before the number update is sent.
                    isAdd = gb.isAdd();
                    int number = gb.getGood_number();
                    GoodsApi.cartUpdateNumber(handler, context, gb.getId() + "", user.getId() + "", number + "",
                            URLS.CART_UPDATE_NUMBER);
                }
                break;
            }
            case 8028: {
                GoodsBean gb = (GoodsBean) msg.obj;
                RegionBean region = new CityDBUtils(HomeActivity.this).getDbCommunityData();
                // Adding needs both a bean and a saved region; the quantity sent is always "1",
                // together with the region id and goods type.
                if (gb != null && region != null) {
                    numChange = msg.arg1;
                    UserBean user = new UserDBUtils(HomeActivity.this).getDbUserData();
                    showProgressDialog();
                    GoodsApi.cartAddGoods(handler, context, gb.getId(), user.getId() + "", "" + 1, region.getId() + "",
                            gb.getGood_type() + "", URLS.CART_ADD_GOODS);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Asks whether to switch to the located region. On confirm, the region becomes cityBean, is
     * saved through CityDBUtils and the home data reloads; cancel changes nothing. Any exception
     * while building or showing the dialog is caught, and no prompt appears.
     */
    private void showChangeWeiZhi(final RegionBean region) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(context).setMessage("当前城市：" + region.getCity() + "是否切换？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        // 添加确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            city_ = region.getCity();
                            tv_dizhi.setText(region.getCity());
                            // tempRegion is the same object as region when the dialog is opened
                            // from the 7062 reply.
                            new CityDBUtils(context).comunityCreateUpdate(true, tempRegion);
                            cityBean = region;
                            if (cityBean.getIs_open_shichi() == 1) {
                                mHuanlesongLay.setVisibility(View.VISIBLE);
                            } else {
                                mHuanlesongLay.setVisibility(View.GONE);
                            }
                            getdatas();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // 添加返回按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).create();// 创建AlertDialog对象
            dialog.show();// 显示对话框
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scale animations are applied again on every resume.
        setImageViewAnimation();
        getData();
        // Share content is requested here, and again inside getdatas when a city is known.
        UserApi.getShareContent(handler, this, URLS.GET_SHARECONTENT);
        // The carousel is restarted only if a carousel reply has already created it.
        if (scrooll != null) {
            scrooll.restart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scrooll != null) {
            scrooll.pause();
        }
    }

    /**
     * 请求已选的位置
     */
    public void getData() {
        // Reads location again so that temCity_ may be set by now even if onCreate got nothing.
        getBaiduLocationResult();//获取当前位置信息
        cityBean = new CityDBUtils(this).getDbCommunityData();
        if (cityBean != null) {
            city_ = cityBean.getCity();
            tv_dizhi.setText(city_);
            // When the saved city differs from the located one, it asks the server about the
            // located city with mode 2; handleMsg handles the reply.
            if (!StringUtil.isNullOrEmpty(temCity_) && city_ != null && !city_.equals(temCity_)) {
                if (type == 2) {
                    AddressApi.getIsOpenCity(handler, context, temCity_, 2, URLS.GETIS_OPENCITY);
                }
            }
            // The huanlesong section is shown only when the saved region's is_open_shichi equals
            // 1.
            if (cityBean.getIs_open_shichi() == 1) {
                mHuanlesongLay.setVisibility(View.VISIBLE);
            } else {
                mHuanlesongLay.setVisibility(View.GONE);
            }
            getdatas();
        } else {
            // With no saved city, the first-time flag is cleared at once, so this branch runs only
            // once across launches; the located city is checked with mode 1, and with no location
            // a toast appears and the city picker opens.
            if (PreferencesManager.getInstance().getFirstTime()) {
                PreferencesManager.getInstance().setFirstTime(false);
                tv_dizhi.setText("城市");
                //判断是否为已开放城市
                if (!StringUtil.isNullOrEmpty(temCity_)) {
                    AddressApi.getIsOpenCity(handler, context, temCity_, 1, URLS.GETIS_OPENCITY);
                } else {
                    showToastMsg("定位失败,请选择所在城市");
                    if (!AppApplication.getInstance().isCity) {
                        showToastMsg("定位失败,请选择所在城市");
                        jumpToPage(OpenCityListActivity.class, null, true, 789, false);
                    }
                }
            } else {
                // On later launches with no saved city, the picker opens directly unless the
                // app-level isCity flag is set.
                if (!AppApplication.getInstance().isCity) {
                    showToastMsg("请选择所在城市");
                    jumpToPage(OpenCityListActivity.class, null, true, 789, false);
                }
            }
        }
    }

    public void getdatas() {
        // This requests nothing until a city is known, and then only ends a pull-to-refresh.
        // Carousel, ads, goods and share content are all keyed on cityBean.
        if (cityBean != null) {
            GoodsApi.getAdsLunbo(handler, this, cityBean.getId() + "", URLS.GET_HOME_DATA);
            String uid = "";
            // uid stays an empty string for users who are not logged in.
            if (UserUtil.isLogin(context)) {
                uid = new UserDBUtils(context).getDbUserData().getId() + "";
            }
            // The goods list is always requested as page "1".
            GoodsApi.getHomeGoodsList(handler, cityBean.getId() + "", "1", uid, URLS.URL_GET_HOME_GOODS);
            UserApi.getShareContent(handler, this, URLS.GET_SHARECONTENT);

        } else {
            scrllView.onRefreshComplete();
        }
    }

    @Override
    protected void findViews() {
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        mHuanlesongLay = (LinearLayout) findViewById(R.id.huanlesong_lay);
        iv_huanlesong = (ImageView) findViewById(R.id.iv_huanlesong);//免费送
        // Division comes first, so a 1080 px width gives 1080/32 = 33, then 33*13 = 429 px; banner
        // images use the same 13/32 ratio.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(displayWidth, displayWidth / 32 * 13);
        iv_huanlesong.setLayoutParams(para);
        iv_lianxikefu = (ImageView) findViewById(R.id.iv_lianxikefu);//客服联系
        iv_chongzhi = (ImageView) findViewById(R.id.iv_chongzhi);//充值
        iv_yaoyiyao = (ImageView) findViewById(R.id.iv_yaoyiyao);//摇一摇
        iv_rexiaopaihang = (ImageView) findViewById(R.id.iv_rexiaopaihang);//热销排行
        ll_title_left = findViewById(R.id.ll_title_left);
        ll_home_jifen = findViewById(R.id.ll_home_jifen);
        ll_home_zhengxianggou = findViewById(R.id.ll_home_zhengxianggou);
        lay_activity = (LinearLayout) findViewById(R.id.lay_activity);
        scrllView = (PullToRefreshScrollView) findViewById(R.id.scroll_home);
        // Scrolling stays allowed during a refresh, and custom labels replace the library's pull
        // texts.
        scrllView.setScrollingWhileRefreshingEnabled(true);
        scrllView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
        scrllView.getLoadingLayoutProxy().setRefreshingLabel("玩命加载中...");
        scrllView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多");
        scrllView.getLoadingLayoutProxy().setTextTypeface(null);
        // Inner ScrollView, used in handleMsg to jump to the top after the first load.
        scrllView_ = scrllView.getRefreshableView();
        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
        flowIndicator_ = (FlowIndicator) findViewById(R.id.flowIndicator);
        tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
        lv_list = (ListView) findViewById(R.id.lv_list);
        // The adapter receives the activity handler, so messages it posts arrive in handleMsg.
        goodsAdapter = new GoodlistAdapter(context, "1", handler, findViewById(R.id.layout1));
        lv_list.setAdapter(goodsAdapter);
    }

    private void setImageViewAnimation() {
        MyAnimationUtil.setScaleAnimation(this, iv_chongzhi);
        MyAnimationUtil.setScaleAnimation(this, iv_yaoyiyao);
        MyAnimationUtil.setScaleAnimation(this, iv_lianxikefu);
        MyAnimationUtil.setScaleAnimation(this, iv_rexiaopaihang);
    }

    @Override
    protected void setListeners() {
        iv_title_right.setOnClickListener(this);
        iv_huanlesong.setOnClickListener(this);
        iv_lianxikefu.setOnClickListener(this);
        iv_chongzhi.setOnClickListener(this);
        iv_yaoyiyao.setOnClickListener(this);
        iv_rexiaopaihang.setOnClickListener(this);
        ll_title_left.setOnClickListener(this);
        ll_home_jifen.setOnClickListener(this);
        ll_home_zhengxianggou.setOnClickListener(this);
        ll_title_left.setOnClickListener(this);
        scrllView.setPullToRefreshEnabled(true);
        // Only pull-down is enabled; pull-down runs getdatas, which ends the refresh itself when
        // no city is set.
        scrllView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        scrllView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getdatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle for each click; only the customer-service target fills it.
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.ll_title_left://选择城市
                // Request code 789 is matched in onActivityResult to take the chosen city.
                jumpToPage(OpenCityListActivity.class, null, true, 789, false);
                break;
            case R.id.iv_title_right://消息中心
                // Message centre, recharge and shake require login; otherwise the user is sent to
                // login.
                if (UserUtil.isLogin(context)) {
                    jumpToPage(MessageListActivity.class);
                } else {
                    UserUtil.jumpToLogin(context);
                }
                break;
            case R.id.iv_lianxikefu:
                b.putString("title", "客服");
                b.putInt("type", 1);
                // Customer service opens TWActivity on a fixed page under WEBVIEW_URL, with a
                // title and type 1.
                b.putString("url", URLS.WEBVIEW_URL + "lianxikefu.html");
                jumpToPage(TWActivity.class, b, false);
                break;
            case R.id.iv_chongzhi://充值
                if (UserUtil.isLogin(context)) {
                    jumpToPage(RechargeActivity.class, b, false);
                } else {
                    UserUtil.jumpToLogin(context);
                }
                break;
            case R.id.iv_yaoyiyao:
                if (UserUtil.isLogin(context)) {
                    jumpToPage(ShakeActivity.class, b, false);
                } else {
                    UserUtil.jumpToLogin(context);
                }
                break;
            case R.id.iv_rexiaopaihang:
                jumpToPage(HotGoodsListActivity.class);
                break;
            case R.id.ll_home_jifen:
                //积分商品
                jumpToPage(JFGoodsListActivity.class);
                break;
            case R.id.ll_home_zhengxianggou:
                //整箱购
                jumpToPage(PacageGoodsListActivity.class);
                break;
            case R.id.iv_huanlesong:
                //免费送
                jumpToPage(FreeSendActivity.class, b, false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to exitBy2Click instead of the default finish.
        exitBy2Click();
    }


    private void showLunbo() {
        // The indicator count follows the carousel size, so 4 beans give 4 dots.
        flowIndicator_.setCount(lunboData.size());
        // The carousel is built once and then given new data; init runs again on every reply.
        if (scrooll == null) {
            scrooll = new ScrollViewPage(viewPager, lunboData, this);
        } else {
            scrooll.setData_(lunboData);
        }
        scrooll.init();
        // A new TabPageIndicator is bound to the pager on each call; its listener copies the
        // selected page index into flowIndicator_.
        indicator = new TabPageIndicator(this);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                flowIndicator_.setSeletion(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void showAds() {
        // The banner area is rebuilt from scratch on each reply.
        if (lay_activity.getChildCount() > 0) {
            lay_activity.removeAllViews();
        }
        // Each ad adds three children: a 1 px divider with a 10 px top margin, the image, and a 1
        // px divider, so 2 ads give 6 children.
        for (int i = 0; i < adsData.size(); i++) {
            final ScrollAdBean bean = adsData.get(i);
            View view1 = new View(context);
            ImageView image = new ImageView(context);
            View view2 = new View(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayWidth, 1);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(displayWidth, 1);
            params.topMargin = 10;
            view1.setLayoutParams(params);
            view2.setLayoutParams(params1);
            view1.setBackgroundResource(R.drawable.home_item_line);
            view2.setBackgroundResource(R.drawable.home_item_line);
            LinearLayout.LayoutParams para1 = new LinearLayout.LayoutParams(displayWidth, displayWidth / 32 * 13);
            image.setLayoutParams(para1);
            lay_activity.addView(view1);
            lay_activity.addView(image);
            lay_activity.addView(view2);
            imagLoader.displayImage(bean.getImg(), image, options);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" opens goods details by good_id, "2" opens the goods list by
                    // category_id, "3" opens TWActivity with the ad's url; empty ids or any other
                    // type do nothing.
                    if ("1".equals(bean.getType())) {// 1商品2分类
                        if (!StringUtil.isNullOrEmpty(bean.getGood_id())) {
                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                            intent.putExtra("id", bean.getGood_id());
                            startActivity(intent);
                        }
                    } else if ("2".equals(bean.getType())) {
                        if (!StringUtil.isNullOrEmpty(bean.getCategory_id()) && !StringUtil.isNullOrEmpty(bean.getCategory_id())) {
                            Intent intent = new Intent(context, GoodsListActivity.class);
                            intent.putExtra("id", bean.getCategory_id());
                            startActivity(intent);
                        }
                    } else if ("3".equals(bean.getType())) {// 3外链
                        if (!StringUtil.isNullOrEmpty(bean.getUrl())) {
                            Intent intent = new Intent(context, TWActivity.class);
                            intent.putExtra("url", bean.getUrl());
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * 定位到的位置
     */
    private void getBaiduLocationResult() {
        // When locationInfo_ is non-null, its city becomes temCity_, the value compared against
        // the saved city.
        locationInfo_ = LocationUtil.getLocationInfo(baiDuLocationListener, this, lm);
        if (locationInfo_ != null) {
            temCity_ = locationInfo_.getCity();
            LogUtil.showLog("-------获取定位-------:", temCity_ + ",城市：");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request 789 with data are used; the chosen region is saved, becomes
        // cityBean, sets the huanlesong section's visibility and reloads the home data.
        if (requestCode == 789 && data != null) {
            RegionBean tmp = (RegionBean) data.getExtras().getSerializable("city");
            if (tmp != null) {
                city_ = tmp.getCity();
                tv_dizhi.setText(tmp.getCity());
                new CityDBUtils(context).comunityCreateUpdate(true, tmp);
                cityBean = tmp;
                if (cityBean.getIs_open_shichi() == 1) {
                    mHuanlesongLay.setVisibility(View.VISIBLE);
                } else {
                    mHuanlesongLay.setVisibility(View.GONE);
                }
                getdatas();
            }
        }
    }
}
