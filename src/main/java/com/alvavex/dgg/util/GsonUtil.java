/*
 * Wraps Gson to turn JSON strings into app beans, generic maps or lists, and objects back into
 * JSON. Every method builds its own new Gson for the call. The typed list methods pass an
 * anonymous TypeToken subclass so Gson knows the element class and builds beans, not maps. A null
 * or empty input string gives null, and malformed JSON throws JsonSyntaxException.
 */
package com.alvavex.dgg.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvavex.dgg.bean.AddressBean;
import com.alvavex.dgg.bean.Category;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.bean.GoodsStandard;
import com.alvavex.dgg.bean.HomeRecommentBean;
import com.alvavex.dgg.bean.MessageBean;
import com.alvavex.dgg.bean.MoneyBean;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.SearchHisBean;
import com.alvavex.dgg.bean.VersionResp;

import java.util.List;
import java.util.Map;

public class GsonUtil {
	private static Gson gson = new Gson();

	public static Gson getGson() {
		return new Gson();
	}

	/**
	 * The raw Class parameter means the caller must cast the returned Object.
	 */
	public static Object getObject(String data, Class c) {
		return new Gson().fromJson(data, c);
	}

	/**
	 * Untyped parsing yields nested maps and lists with numbers as Double. Example: {"a":1} maps
	 * "a" to 1.0.
	 */
	public static Map getMap(String data) {
		return new Gson().fromJson(data, Map.class);
	}

	public static String getJson(Object obj) {
		return new Gson().toJson(obj);
	}

	/**
	 * Elements come back as maps, not beans, for the same reason as getMap.
	 */
	public static List getList(String data) {
		return new Gson().fromJson(data, List.class);
	}

	/**
	 * The anonymous TypeToken keeps List<RegionBean> after erasure, so the elements are real
	 * RegionBean objects.
	 */
	public static List getRegionList(String json) {
		return new Gson().fromJson(json,
				new TypeToken<List<RegionBean>>() {
				}.getType());
	}

	/**
	 * Community data is parsed into the same RegionBean element type as regions.
	 */
	public static List getCommunityList(String json) {
		return new Gson().fromJson(json,
				new TypeToken<List<RegionBean>>() {
				}.getType());
	}

	public static List getAddrList(String json) {
		return new Gson().fromJson(json,
				new TypeToken<List<AddressBean>>() {
				}.getType());
	}

	public static List<SearchHisBean> getKeyWordList(String json) {
		return new Gson().fromJson(json,
				new TypeToken<List<SearchHisBean>>() {
				}.getType());
	}

	public static List<MoneyBean> getAllMoneyList(String json) {
		return new Gson().fromJson(json, new TypeToken<List<MoneyBean>>() {
		}.getType());
	}

	public static List<VersionResp.VersionBean> getVersionList(String json) {
		return new Gson().fromJson(json,
				new TypeToken<List<VersionResp.VersionBean>>() {
				}.getType());
	}

	public static List<Category> getCategoryList(String json) {
		return new Gson().fromJson(json,
				new TypeToken<List<Category>>() {
				}.getType());
	}
	
	public static List<HomeRecommentBean> getHomeRecomment(String json) {
		return new Gson().fromJson(json,
				new TypeToken<List<HomeRecommentBean>>() {
				}.getType());
	}
	
	public static List<GoodsStandard> getGoodsStandardList(String json) {
		return new Gson().fromJson(json,
				new TypeToken<List<GoodsStandard>>() {
				}.getType());
	}
	
	public static List<GoodsBean> getGoodsList(String json) {
		return new Gson().fromJson(json,
				new TypeToken<List<GoodsBean>>() {
				}.getType());
	}
	

	public static List<MessageBean> getMSGList(String json) {
		return new Gson().fromJson(json,
				new TypeToken<List<MessageBean>>() {
				}.getType());
	}
	
}
