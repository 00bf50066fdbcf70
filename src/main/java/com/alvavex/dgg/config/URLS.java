/*
 * Holds the endpoint addresses of one backend as string constants. Each is built once, at class
 * initialization, by joining a scheme, HOST, SERVICENAME and a path, so callers read a finished
 * address by field name. Most paths sit under /phone/ and end in a prefix_method.action segment. A
 * few point at a web folder, a help page or a JSP instead. HOST, the only mutable field, is read
 * only while the class initializes, so every address keeps the host it held at that moment.
 */
package com.alvavex.dgg.config;

public class URLS {

	/**
	 * No address in this class includes PORT, so every request goes to the default port of its
	 * scheme: 80 for http and 443 for https.
	 */
	public static final String PORT = "";
	/**
	 * As a final String with a literal value, SERVICENAME is a compile-time constant; it becomes
	 * the first path segment of every address, right after the host.
	 */
	public static final String SERVICENAME = "DingGuoGuo";
	/**
	 * HOST is not final, so the concatenations below are not compile-time constants and are
	 * evaluated once, in declaration order, when URLS is first initialized; assigning HOST later
	 * leaves every address below unchanged. HOST must stay declared above them, since reading it
	 * by simple name before its declaration will not compile.
	 */
	public static String HOST = "cms.shop.example";
	
    //url
    public static final String WEBVIEW_URL = "http://" + HOST +"/"+ SERVICENAME +"/web/";
    //login
	public static final String URL_REGISTER = "https://" + HOST +"/" + SERVICENAME +"/phone/user_registerUser.action";
	public static final String URL_LOGIN = "https://" + HOST + "/" + SERVICENAME +"/phone/user_login.action";
	public static final String URL_GETRANDOM = "https://" + HOST + "/" + SERVICENAME +"/phone/user_getCode.action";
	/**
	 * Same scheme and path as URL_REGISTER just above, so the two fields hold equal strings and
	 * either can be used.
	 */
	public static final String URL_REGISTERUSER = "https://" + HOST + "/" + SERVICENAME +"/phone/user_registerUser.action";
	public static final String UPDATA_PASSWORD = "https://" + HOST + "/" + SERVICENAME +"/phone/user_updatePassword.action";
	/**
	 * Uses http, while URL_CHANGE_PASSWORD at the end of the class joins the same
	 * user_updateUser.action path over https, so the two differ only in scheme.
	 */
	public static final String UPDATA_USER = "http://" + HOST + "/" + SERVICENAME+ "/phone/user_updateUser.action";
	public static final String REFRESH_USER = "https://" + HOST + "/" + SERVICENAME+ "/phone/user_refreshUser.action";
	
	
	//Select city
	public static final String GETALL_OPENCITY ="http://" + HOST +"/"+SERVICENAME+"/phone/city_getAllOpenCity.action";
	public static final String GET_AREA = "http://" + HOST +"/"+ SERVICENAME+"/phone/city_getArea.action";
	public static final String GETIS_OPENCITY = "http://" + HOST +"/" +SERVICENAME+"/phone/city_getIsOpenCity.action";
	
	
	/**
	 * The save, update, delete, default and list calls for addresses all share the address_ prefix
	 * under /phone/.
	 */
	public static final String SAVE_ADDRESS = "http://" + HOST +"/" +SERVICENAME+"/phone/address_saveAddress.action";
	public static final String UPDATE_ADDRESS = "http://" + HOST +"/" +SERVICENAME+"/phone/address_updateAddress.action";
	public static final String DELETE_ADDRESS = "http://" + HOST +"/" +SERVICENAME+"/phone/address_delete.action";
	public static final String GETDEFAULT_ADDRESS ="http://" + HOST +"/" +SERVICENAME+"/phone/address_getDefaultAddress.action";
	public static final String GET_ADDRESSLIST = "http://" + HOST +"/" +SERVICENAME+"/phone/address_getAddressList.action";
	
	//home
	public static final String URL_GET_HOME="http://" + HOST +"/" +SERVICENAME+"/phone/index_getIndexList.action";
	public static final String URL_GET_HOME_GOODS="http://" + HOST +"/" +SERVICENAME+"/phone/index_getIndexGoodList.action";
	
	
	//goods		
	public static final String URL_GOODS_CATAGERE ="http://" + HOST +"/" +SERVICENAME+"/phone/good_getCategoryListWithNum.action";
	public static final String GET_GOODS_LIST = "http://" + HOST +"/" +SERVICENAME+"/phone/good_getGoodList.action";
	public static final String URL_GET_GOODS_INFO = "http://" + HOST +"/" +SERVICENAME+"/phone/good_getGoodInfo.action";
	public static final String GET_PACAGED_GOODS_LIST = "http://" + HOST +"/" +SERVICENAME+"/phone/good_getFCLGoodList.action";
	
	public static final String ORDER_GOODS_COMMENT = "http://" + HOST +"/" +SERVICENAME+"/phone/good_assessGood.action";
	
	public static final String GOODS_IS_COLLECT = "http://" + HOST +"/" +SERVICENAME+"/phone/good_isCollectGood.action";
	public static final String GOODS_COLLECT = "http://" + HOST +"/" +SERVICENAME+"/phone/good_collectGood.action";
	public static final String GOODS_DELETE_COLLECT = "http://" + HOST +"/" +SERVICENAME+"/phone/good_deleteCollectGood.action";
	public static final String GOODS_LIST_COLLECT = "http://" + HOST +"/" +SERVICENAME+"/phone/good_getUserCollects.action";
	
	
	//home page
	public static final String GET_HOME_DATA = "http://" + HOST +"/" + SERVICENAME +"/phone/index_getIndexList.action";
	/**
	 * Equal to URL_GET_HOME_GOODS, and GET_HOME_DATA just above equals URL_GET_HOME, so either
	 * field of each pair yields the same string.
	 */
	public static final String GET_HOME_GOODS_DATA = "http://" + HOST +"/" + SERVICENAME +"/phone/index_getIndexGoodList.action";
	
	
	//jifen 
	public static final String GET_JF_GOODS_LIST = "http://" + HOST +"/" +SERVICENAME+"/phone/jf_getJFGoodList.action";
	public static final String SAVE_JF_GOODS_DUIHUAN = "http://" + HOST +"/" +SERVICENAME+"/phone/jf_saveJFOrder.action";
	public static final String GET_USERS_JF_GOODS_LIST = "http://" + HOST +"/" + SERVICENAME+"/phone/jf_getUserJFGoodList.action";
	public static final String GET_JF_GOODS_OK_RECIVE = "http://" + HOST +"/" + SERVICENAME+"/phone/jf_getJFGood.action";
	public static final String GET_JF_ORDER_DETAIL = "http://" + HOST +"/" + SERVICENAME + "/phone/jf_getJFOrderInfo.action";
	
	//freeSend
	public static final String GET_FREE_SEND_LIST = "http://" + HOST +"/" + SERVICENAME + "/phone/active_getActiveList.action";
	
	public static final String APPLAY_FREE_SEND = "http://" + HOST +"/" + SERVICENAME + "/phone/active_addActive.action";
			
	//announce
	public static final String GET_SHOW_LIST ="http://" + HOST +"/" + SERVICENAME + "/phone/foodshow_getFoodShowList.action";
	public static final String SAVE_SHOW ="http://" + HOST +"/" + SERVICENAME + "/phone/foodshow_saveFoodShow.action";
	public static final String GET_SHOW_INFO = "http://" + HOST +"/" + SERVICENAME + "/phone/foodshow_getFoodShowInfo.action";
	//assess
	public static final String GET_COMMENT_LIST = "http://" + HOST +"/" + SERVICENAME + "/phone/good_getGoodDisList.action";
	
	public static final String TOP_FOOD_SHOW = "http://" + HOST +"/" + SERVICENAME + "/phone/foodshow_topFoodShow.action";
	//拍表扬 拍砖
	public static final String DIS_FOOD_SHOW = "http://" + HOST +"/" + SERVICENAME + "/phone/foodshow_disFoodShow.action";
	
	//communites
	public static final String GETCOM_BYAREA = "http://" + HOST +"/" + SERVICENAME + "/phone/com_getComByArea.action";
	public static final String GETCOM_BYCITY = "http://" + HOST +"/" + SERVICENAME + "/phone/com_getComByCity.action";
	public static final String GETCOM_BYAREAID = "http://" + HOST +"/" + SERVICENAME + "/phone/com_getComByAreaId.action";
 
	//message
	public static final String URL_GET_MESSAGE_LIST = "http://" + HOST +"/" + SERVICENAME + "/phone/user_getUserMessage.action";
	public static final String URL_DELETE_MESSAGE_LIST = "http://" + HOST +"/" + SERVICENAME + "/phone/user_deleteUserMessage.action";
	
		
	//search
	public static final String GET_HOT_KEY_WORD ="http://" + HOST +"/" + SERVICENAME + "//phone/good_hotKeyword.action";
	
	//cart
	public static final String CART_ADD_GOODS ="http://" + HOST +"/" + SERVICENAME + "/phone/car_addCar.action";
	public static final String CART_UPDATE_NUMBER ="http://" + HOST +"/" + SERVICENAME + "/phone/car_updateGoodNumber.action";
	public static final String CART_LIST ="http://" + HOST +"/" + SERVICENAME + "/phone/car_getUserCarList.action";
	public static final String CART_DELETE = "http://" + HOST +"/" + SERVICENAME + "/phone/car_deleteCar.action";
	
	//order
	public static final String ORDER_SUBMIT = "http://" + HOST +"/" + SERVICENAME + "/phone/order_saveGoodOrder.action";
	public static final String ORDER_DETAIL_GET = "http://" + HOST +"/" + SERVICENAME + "/phone/order_getOrderInfo.action";
	public static final String GET_USER_ORDER_LIST = "http://" + HOST +"/" + SERVICENAME + "/phone/order_getOrderList.action";
	/**
	 * Despite its name, this field targets order_changeOrder.action; no path containing a delete
	 * action is declared for orders in this class.
	 */
	public static final String ORDER_DELETE = "http://" + HOST +"/" + SERVICENAME + "/phone/order_changeOrder.action";
	
	/**
	 * Complaints use the goodorder_ prefix, while the return and exchange requests on the next two
	 * lines use returnGood_.
	 */
	public static final String ORDER_COMPLAINT_SAVE = "http://" + HOST +"/" + SERVICENAME + "/phone/goodorder_saveOrderReport.action";
	public static final String ORDER_APLY_RETURN_GOODS = "http://" + HOST +"/" + SERVICENAME + "/phone/returnGood_saveReturnGood.action";
	public static final String ORDER_APLY_CHANGE_GOODS = "http://" + HOST +"/" + SERVICENAME + "/phone/returnGood_saveChangeGood.action";
	
	
	//service
	public static final String GETCATEGORY_BYSEARCH = "http://" + HOST +"/" + SERVICENAME + "/phone/ser_getCategorysBySearch.action";
	public static final String ASSESS_ORDER = "http://" + HOST +"/" + SERVICENAME + "/phone/ser_assessOrder.action";
	public static final String PAYSERVICE_ORDER = "http://" + HOST +"/" + SERVICENAME + "/phone/ser_payServiceOrder.action";
	public static final String GET_CATEGORYBYID = "http://" + HOST +"/" + SERVICENAME + "/phone/ser_getCategoryById.action";
	
	//超市
	public static final String GET_SUPERMARKET = "http://" + HOST +"/" + SERVICENAME + "/phone/sup_getSupermarketGood.action";
	
	//商品支付 order
	
	public static final String PAY_GOODORDER = "http://" + HOST +"/" + SERVICENAME + "/phone/goodorder_payGoodOrder.action";
	/**
	 * Reading the receipt goes through a user_ path, while setting it on an order goes through
	 * goodorder_ on the next line.
	 */
	public static final String GETUSER_RECEIPT = "http://" + HOST +"/" + SERVICENAME + "/phone/user_getUserReceipt.action";
	public static final String SET_RECEIPT ="http://" + HOST +"/" + SERVICENAME + "/phone/goodorder_setReceipt.action";
	
	
	public static final String GET_RETURN_GOOD_ORDERS = "http://" + HOST +"/" + SERVICENAME + "/phone/order_getReturnOrderList.action";
	public static final String GET_CHANGE_GOOD_ORDERS ="http://" + HOST +"/" + SERVICENAME + "/phone/returnGood_getChangeGood.action";
	public static final String ORDER_QUEREN_SHOUHUO = "http://" + HOST +"/" + SERVICENAME + "/phone/goodorder_getGood.action";
	
	public static final String GET_SERVICEACTIVITY = "http://" + HOST +"/" + SERVICENAME + "/phone/ser_getServiceActivite.action";
	
	
	public static final String GET_SHARECONTENT = "http://" + HOST +"/" + SERVICENAME + "/phone/user_getShareContent.action";
	
	//weixin
	public static final String WEIXIN_NOTIFY_URL = "http://" + HOST +"/" + SERVICENAME + "/phone/weixin_getNotification.action";
	
	/**
	 * Removing a community goes through a user_ path, not the com_ prefix used by the community
	 * lookups above.
	 */
	public static final String REMOVE_COMMUNITY = "http://" + HOST +"/" + SERVICENAME+"/phone/user_removeUserCommunity.action";
	//goods detail
	public static final String GOODS_GET_DETEAIL = "http://" + HOST +"/" + SERVICENAME + "/phone/goodTemplate_get.action";
	/**
	 * Unlike the /phone/ actions, this address is a static page under /help/ inside the service
	 * segment.
	 */
	public static final String USER_GARD ="http://" + HOST + "/" + SERVICENAME  + "/help/help.html";
	
	//zhi fubao
	public static final String ZHI_FUBAO_PAY="http://" + HOST + "/" + SERVICENAME  + "/phone/alipay_getNotification.action";
	
	/**
	 * GET_YUNFEI_MONEY further down builds the same http user_getpeisongfei.action address, so
	 * both fields hold equal strings.
	 */
	public static final String GET_DELIVERY_FEE = "http://" + HOST + "/" + SERVICENAME  + "/phone/user_getpeisongfei.action";
		
	/**
	 * Points at a JSP directly under the service segment rather than a /phone/ action, unlike
	 * URL_REGISTER, the /phone/ registration call near the top.
	 */
	public static final String REGIST_URL = "http://" + HOST + "/" + SERVICENAME+"/register.jsp";
	
	public static final String GET_RETURN_ORDER_DETAIL = "http://" + HOST +"/" + SERVICENAME + "/phone/order_getReturnOrderInfo.action";
	
	public static final String USER_FEED_BACK = "http://" + HOST +"/" + SERVICENAME + "/phone/user_saveUserCommplant.action";
	
	public static final String USER_SAVE_YYY_COUNT = "http://" + HOST + "/" + SERVICENAME +"/phone/user_saveYYYCount.action";
	public static final String GET_YUNFEI_MONEY = "http://" + HOST +"/" + SERVICENAME + "/phone/user_getpeisongfei.action";
		
	/**
	 * Shares the city_ prefix with the city lookups near the top of the class.
	 */
	public static final String GET_CITY_INFO="http://" + HOST + "/" + SERVICENAME  + "/phone/city_getCityInfo.action";
	//get user all money
	public static final String GET_ALL_MONEY = "http://" + HOST + "/" + SERVICENAME + "/phone/user_getAllMoney.action";
	//change password
	public static final String URL_CHANGE_PASSWORD = "https://" + HOST + "/" +SERVICENAME+"/phone/user_updateUser.action";
	
	/**
	 * This is the last field declared, so it is also the last one computed during initialization;
	 * like the others, it keeps whatever HOST held at that time.
	 */
	public static final String URL_GET_VERSION = "http://" + HOST + "/" +SERVICENAME+"/phone/version_versionCheck.action";
}
