/*
 * Keeps a province, city and district tree of area records in memory, built from rows in the local
 * SQLite area table, and keeps that table in step with the server. refreshAreaData asks the server
 * for the "area.data.version" property. When the stored version is missing or differs, or that
 * request fails, it replaces every stored area with a fresh list and saves the new version.
 * getAreaTree builds the tree lazily on first use, and loadAreaTree first seeds an empty table
 * from the bundled city.txt asset. areaTree and propertyData are static state shared by all
 * callers, while areaById is only a scratch index used during loading.
 */
package com.torridex.ddop_buyer.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.zennoro.districtpicker.AreaInfoBean;
import com.torridex.ddop_buyer.ZJSJApplication;
import com.torridex.ddop_buyer.api.GetAreaListByCountApi;
import com.torridex.ddop_buyer.api.getSystemPropertyApi;
import com.torridex.ddop_buyer.dbmanager.DatabaseManager;
import com.torridex.ddop_buyer.domain.PropertyData;
import com.torridex.ddop_buyer.domain.PropertyListBean;
import com.torridex.ddop_buyer.domain.api_bean.AreaListApiBean;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.SqlLiteDownloadProvider;
import com.torridex.ddop_buyer.http.HttpListener;
import com.torridex.ddop_buyer.http.HttpManager;
import com.torridex.ddop_buyer.http.ZJSJRequestParams;

import domain.SystemPropertyEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class initProvinceUtils {

	/**
	 * Holds the first property from the version reply in checkAreaVersion; requestAreaListByCount
	 * copies its name and value into the saved system property once a non-empty area list is
	 * stored. It stays null when the version request failed or returned no data.
	 */
	static PropertyData propertyData;
	/**
	 * Maps each province bean to its cities, and each city to its district list; LinkedHashMap
	 * keeps the order in which buildAreaTree first met each province and city, so query row order
	 * decides iteration order. Lookups depend on AreaInfoBean's equals and hashCode.
	 */
	private static final Map<AreaInfoBean, Map<AreaInfoBean, List<AreaInfoBean>>> areaTree = new LinkedHashMap<AreaInfoBean, Map<AreaInfoBean, List<AreaInfoBean>>>();
	/**
	 * Area id to bean index used to link children to parents; loadAreaTree fills it and
	 * buildAreaTree clears it when done, so buildAreaTree needs it filled beforehand.
	 */
	private static SparseArray<AreaInfoBean> areaById = new SparseArray<AreaInfoBean>();

	/**
	 * Reads the whole city.txt asset as one string, parses it as an AreaListApiBean and, only when
	 * isSuccess is set, inserts its list without deleting existing rows. An empty asset inserts
	 * nothing, and any exception is printed and swallowed, so the table may simply stay empty.
	 */
	public static void importAreasFromAssets() {
		AreaListApiBean areaListApiBean;
		AssetManager assetManager = ZJSJApplication.getInstance().getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open("city.txt");
			String city = IOUtils.readString(inputStream);
			if (!TextUtils.isEmpty(city)) {
				areaListApiBean = ParseUtils.parseBean(city, AreaListApiBean.class);
				if (areaListApiBean.isSuccess) {
					SqlLiteDownloadProvider provider = SqlLiteDownloadProvider.getInstance(DownloadManager.getInstance());
					List<AreaInfoBean> areaInfoBeans = areaListApiBean.data.getList();
					long before = System.currentTimeMillis();
					provider.insertAreas(areaInfoBeans);
					long after = System.currentTimeMillis();
					LogUtil.info("insert time", "total time:" + (after - before) + "  total:" + areaInfoBeans.size());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is still null when open threw, so only an opened stream is closed.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The work runs asynchronously and never touches areaTree, so a tree already built keeps the
	 * old data until clearAreaData runs and getAreaTree rebuilds it.
	 */
	public static void refreshAreaData(Context context) {
		checkAreaVersion(context);
	}

	/**
	 * Sends the current row count of the area table as areaCount along with the token; a
	 * successful reply replaces the whole table and records the version captured by
	 * checkAreaVersion.
	 */
	static void requestAreaListByCount(final Context context) {
		SqlLiteDownloadProvider provider = SqlLiteDownloadProvider.getInstance(DownloadManager.getInstance());
		int count = provider.countAreas();
		ZJSJRequestParams params = new ZJSJRequestParams();
		params.put("tokenId", ZJSJApplication.getInstance().getTokenId());
		params.put("areaCount", count);
		LogUtil.info("request data count", "count:" + count);
		GetAreaListByCountApi api = new GetAreaListByCountApi(context, params, new HttpListener() {

			@Override
			public void onSuccess(String apiName, String json, int errorCode) {
				// Only replies for its own api name are handled; any other name is ignored.
				if (TextUtils.equals(apiName, "GetAreaListByCountApi")) {
					AreaListApiBean areaListApiBean = ParseUtils.parseBean(json, AreaListApiBean.class);
					if (areaListApiBean.isSuccess) {
						SqlLiteDownloadProvider provider = SqlLiteDownloadProvider.getInstance(DownloadManager.getInstance());
						List<AreaInfoBean> areaInfoBeans = areaListApiBean.data.getList();
						long before = System.currentTimeMillis();
						// Deleting before inserting keeps old rows from surviving next to the new
						// set; a reply with an empty list therefore leaves the table empty.
						provider.deleteAllAreas();
						provider.insertAreas(areaInfoBeans);
						long after = System.currentTimeMillis();
						SystemPropertyEntity entity = new SystemPropertyEntity();
						// The version is recorded only when the reply had areas and a version was
						// captured; otherwise an entity with no name or value is saved.
						if (areaListApiBean.data.getList().size() != 0 && propertyData != null) {
							entity.setPropName(propertyData.propName);
							entity.setPropValue(propertyData.propValue);
						}
						DatabaseManager.getInstance(ZJSJApplication.getInstance()).saveSystemProperty(entity);
						LogUtil.info("insert time", "total time:" + (after - before) + "  total:" + areaInfoBeans.size());
					} else {
						LogUtil.info(" areaListApiBean.errorMessage", areaListApiBean.errorMessage);
					}
				}
			}

			// A failed download leaves the table and stored version as they were, so the next
			// refreshAreaData compares against the old version again.
			@Override
			public void onFailure(String apiName, String message, int errorCode) {

			}
		});
		HttpManager.getInstance().send(api);
	}

	/**
	 * Without a token (held in url here) it goes straight to the download. Otherwise the download
	 * runs when the code is not "000", the reply has no property, the stored version is missing or
	 * empty, the versions differ, or the request fails; only a matching stored version skips it.
	 * Example: stored "v1" and server "v2" triggers a download, while "v2" and "v2" does nothing.
	 * A JSONException skips the download.
	 */
	private static void checkAreaVersion(final Context context) {
		String url = ZJSJApplication.getInstance().getTokenId();
		if (!TextUtils.isEmpty(url)) {
			ZJSJRequestParams params = new ZJSJRequestParams();
			params.put("propName", "area.data.version");
			params.put("tokenId", url);
			getSystemPropertyApi api = new getSystemPropertyApi(params, new HttpListener() {
				@Override
				public void onSuccess(String apiName, String response, int statusCode) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String code = jsonObject.optString("code");
						String errorMessage = jsonObject.optString("errorMessage");
						if (TextUtils.equals("000", code)) {
							PropertyListBean propertyListBean = GsonUtil.fromJson(response, PropertyListBean.class);
							if (propertyListBean.data.size() > 0) {
								// Saved in the static field before the comparison so the download
								// callback can store this version afterwards.
								propertyData = propertyListBean.data.get(0);
								SystemPropertyEntity systemPropertyEntity = DatabaseManager.getInstance(ZJSJApplication.getInstance()).loadSystemProperty("area.data.version");
								if (systemPropertyEntity != null && !TextUtils.isEmpty(systemPropertyEntity.getPropValue())) {
									LogUtil.info("数据库中的省市区的版本==", systemPropertyEntity.getPropValue());
									if (!TextUtils.equals(systemPropertyEntity.getPropValue(), propertyListBean.data.get(0).propValue)) {
										requestAreaListByCount(context);
									}
								} else {
									requestAreaListByCount(context);
								}
							} else {
								requestAreaListByCount(context);
							}
						} else {
							requestAreaListByCount(context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String i, String string1, int integer2) {
					requestAreaListByCount(context);
				}
			});
			HttpManager.getInstance().send(api);
		} else {
			requestAreaListByCount(context);
		}
	}

	/**
	 * Reads every row, seeds from the asset once when the table is empty and reads again, indexes
	 * all rows by id, then builds. It adds to areaTree without clearing it first.
	 */
	public static void loadAreaTree() {
		SqlLiteDownloadProvider provider = SqlLiteDownloadProvider.getInstance(DownloadManager.getInstance());
		List<AreaInfoBean> areas = provider.queryAreas(null, null, null, null, null, null);
		if (areas.isEmpty()) {
			// A new install has no area data before its first sync: the copy in the assets fills it.
			importAreasFromAssets();
			areas = provider.queryAreas(null, null, null, null, null, null);
		}
		for (AreaInfoBean areaInfoBean : areas) {
			int id = areaInfoBean.getId();
			areaById.put(id, areaInfoBean);
		}
		buildAreaTree(areas);
	}

	/**
	 * One pass links rows through areaById: type "2" becomes a top-level key, type "3" a city
	 * under the province of its parent id, type "4" a district under its city, whose parent id
	 * gives the province. Parents come from the index, so children may precede parents in the
	 * list. Example: district 301 with parent 30, and city 30 with parent 3, puts 301 into
	 * areaTree[area 3][area 30]. Other types are ignored.
	 */
	public static void buildAreaTree(List<AreaInfoBean> areaInfoBeans) {
		for (AreaInfoBean areaInfoBean : areaInfoBeans) {
			String type = areaInfoBean.getType();
			if (TextUtils.equals("2", type)) {
				getOrCreateProvinceMap(areaInfoBean);
			} else if (TextUtils.equals("3", type)) {// 市
				int parentId = areaInfoBean.getParentId();
				AreaInfoBean province = areaById.get(parentId);
				Map<AreaInfoBean, List<AreaInfoBean>> provinceMap = getOrCreateProvinceMap(province);
				getOrCreateDistrictList(provinceMap, areaInfoBean);
			} else if (TextUtils.equals("4", type)) {// 区
				int cityId = areaInfoBean.getParentId();
				AreaInfoBean city = areaById.get(cityId);

				int provinceId = city.getParentId();
				AreaInfoBean province = areaById.get(provinceId);
				Map<AreaInfoBean, List<AreaInfoBean>> districtMap = getOrCreateProvinceMap(province);
				List<AreaInfoBean> list = getOrCreateDistrictList(districtMap, city);
				// Keeps a district from being listed twice when the same bean appears again;
				// provinces and cities need no check because map keys are unique.
				if (!list.contains(areaInfoBean)) {
					list.add(areaInfoBean);
				}
			}
		}
		areaById.clear();
	}

	/**
	 * Returns the province's city map, putting a new empty one first if absent, so a province with
	 * no cities still appears as a key.
	 */
	private static Map<AreaInfoBean, List<AreaInfoBean>> getOrCreateProvinceMap(AreaInfoBean province) {
		Map<AreaInfoBean, List<AreaInfoBean>> provinceMap = areaTree.get(province);
		if (provinceMap == null) {
			provinceMap = new LinkedHashMap<AreaInfoBean, List<AreaInfoBean>>();
			areaTree.put(province, provinceMap);
		}
		return provinceMap;
	}

	/**
	 * Returns the city's district list, creating and storing an empty one if absent, so a city
	 * without districts still appears.
	 */
	private static List<AreaInfoBean> getOrCreateDistrictList(Map<AreaInfoBean, List<AreaInfoBean>> provinceMap, AreaInfoBean city) {
		List<AreaInfoBean> districtList = provinceMap.get(city);
		if (districtList == null) {
			districtList = new ArrayList<AreaInfoBean>();
			provinceMap.put(city, districtList);
		}
		return districtList;
	}

	/**
	 * The first call, or any call while the tree is empty, loads from the database; the live
	 * static map is returned, so changes made by callers affect every other user of it.
	 */
	public static Map<AreaInfoBean, Map<AreaInfoBean, List<AreaInfoBean>>> getAreaTree() {
		if (areaTree.size() == 0) {
			loadAreaTree();
		}
		return areaTree;
	}

	/**
	 * Empties both structures, so the next getAreaTree rebuilds from whatever the area table then
	 * holds.
	 */
	public static void clearAreaData() {
		areaTree.clear();
		areaById.clear();
	}
}
