/*
 * Resolves the device's current city in two steps: a single low-power AMap location fix, then a
 * lookup request that maps the fix to city and district IDs. startLocation triggers the fix.
 * onLocationChanged stores city, district, coordinates, address and adcode in the singleton's
 * fields and calls requestCityInfo. On success, the handler fills missing names and IDs from one
 * another, caches the result as JSON under the "location" key via DBHelper, and reports the city
 * ID and coordinates to analytics. The listener and the network callback share these fields, so a
 * lookup can reuse values left by earlier ones.
 */
package cn.lannenia.coupon.util;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.analytics.AnalyticsDataAPI;
import cn.lannenia.common.Logger;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.model.bean.CityResultBean;
import cn.lannenia.coupon.model.entity.DBHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.Hashtable;

import org.json.JSONObject;

public class CityLocator implements AMapLocationListener {

  /**
   * Default request type. When the passed type equals it, the request also carries a timestamp and
   * gpstype "gd".
   */
  public static String gpsType = "gps";
  /**
   * Single instance, created lazily by getInstance.
   */
  private static CityLocator instance;
  private AMapLocationClient locationClient;
  private AMapLocationClientOption locationOption;
  private String longitude = "";
  private String latitude = "";
  private String address = "";
  private String city = "";
  private String district = "";
  private String cityLevelId = "";
  private String cityId = "";
  private String adCode = "";
  private Context context;

  /**
   * Private so that instances come only from getInstance; the location client is configured once
   * here.
   */
  private CityLocator(Context context) {
    this.context = context;
    initLocationClient();
  }

  /**
   * Keeps the application context rather than the caller's, so the long-lived singleton does not
   * hold on to an activity. Only the first call's context is ever used.
   */
  public static CityLocator getInstance(Context context) {
    if (instance == null) {
      instance = new CityLocator(context.getApplicationContext());
    }
    return instance;
  }

  private void initLocationClient() {
    //初始化定位
    locationClient = new AMapLocationClient(context);
    //初始化定位参数
    locationOption = new AMapLocationClientOption();
    //设置定位模式为Battery_Saving低功耗模式
    locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
    //设置返回地址信息
    locationOption.setNeedAddress(true);
    //单次定位
    locationOption.setOnceLocation(true);
    //不强制刷新WIFI
    locationOption.setWifiActiveScan(false);
    //不允许模拟位置
    locationOption.setMockEnable(false);
    //设置定位间隔,单位毫秒
    locationOption.setInterval(2000);
    //给定位客户端对象设置定位参数
    locationClient.setLocationOption(locationOption);
    //设置定位监听
    locationClient.setLocationListener(this);
  }

  /**
   * Asks the client for a fix; the result arrives later in onLocationChanged.
   */
  public void startLocation(String address) {
    if (locationClient != null) {
      locationClient.startLocation();
    }
  }

  /**
   * Builds the query from the arguments, sending empty strings for a missing keyword, lat or lon
   * and leaving out adcode when it is empty. The success handler works on the instance fields
   * rather than the arguments, except that lat and lon are written into the cached JSON as passed.
   */
  public void requestCityInfo(String type, String keyword, String lat, String lon, String adCode,
      boolean foreign) {
    Hashtable<String, String> params = new Hashtable<>();
    params.put("type", TextUtils.isEmpty(type) ? gpsType : type);
    params.put("keyword", TextUtils.isEmpty(keyword)?"":keyword);
    params.put("lat", TextUtils.isEmpty(lat)?"":lat);
    params.put("lon", TextUtils.isEmpty(lon)?"":lon);
    // The boolean is sent as the text "true" or "false".
    params.put("foreign", foreign + "");
    if (!TextUtils.isEmpty(adCode)) {
      params.put("adcode", adCode);
    }
    if (type.equals(gpsType)) {
      params.put("t", System.currentTimeMillis() + "");
      params.put("gpstype", "gd");
    }
    ApiClient.getInstance()
        .get("https://weather.example/calendar/api/city", params, new ApiCallback<CityResultBean>() {
          @Override public void onStart() {

          }

          @Override public void onError(ApiError apiError) {

          }

          // Only the first entry of data is used. A null bean, null list or empty list leaves
          // every field as it was and caches nothing.
          @Override public void onSuccess(CityResultBean cityResultBean) {
            if (null == cityResultBean) {
              return;
            }
            if (null == cityResultBean.data) {
              return;
            }
            if (cityResultBean.data.size() <= 0) {
              return;
            }
            cityId = cityResultBean.data.get(0).cityid;
            cityLevelId = cityResultBean.data.get(0).city_level_id;
            district = cityResultBean.data.get(0).name;
            // Each name falls back to its partner when empty. If the fix gave no city, the
            // server's name fills both city and district; if the server gave an empty name,
            // district takes the city.
            if (TextUtils.isEmpty(city)) {
              city = district;
            }
            if (TextUtils.isEmpty(district)) {
              district = city;
            }

            // IDs are paired the same way: an empty cityid with city_level_id "a" leaves both as
            // "a", and if both are empty both stay empty.
            if (TextUtils.isEmpty(cityLevelId)) {
              cityLevelId = cityId;
            }
            if (TextUtils.isEmpty(cityId)) {
              cityId = cityLevelId;
            }
            // One catch covers the JSON, cache and analytics steps, so a failure at any step is
            // printed and the steps after it are skipped.
            try {
              JSONObject jsonObject = new JSONObject();
              jsonObject.put("city1", city);
              jsonObject.put("cityKey1", cityLevelId);
              jsonObject.put("city2", district);
              jsonObject.put("cityKey2", cityId);
              jsonObject.put("lat", lat);
              jsonObject.put("lon", lon);
              jsonObject.put("address", address);
              Logger.log(jsonObject.toString());
              DBHelper.insertCacheData("location", jsonObject.toString());
              AnalyticsDataAPI.sharedInstance(context)
                  .setGPSLocation(cityLevelId, lat, lon);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override public void onFinish() {

          }
        });
  }

  /**
   * Called by the location client. On error code 0 it stops the client and overwrites city,
   * district and adcode from the fix; coordinates and address are taken only when the district is
   * non-empty. Whatever the outcome, including a null or failed fix, it then requests city info
   * with the stored district, coordinates and adcode, which may be empty or left over from an
   * earlier fix.
   */
  @Override public void onLocationChanged(AMapLocation aMapLocation) {
    if (null != aMapLocation) {
      int errorCode = aMapLocation.getErrorCode();
      if (errorCode == 0) {
        try {
          // Stopping is wrapped so that a client failure does not prevent the fields below from
          // being read.
          locationClient.stopLocation();
        } catch (Exception e) {
          e.printStackTrace();
        }
        city = aMapLocation.getCity();
        district = aMapLocation.getDistrict();
        if(!TextUtils.isEmpty(district)){
          longitude = String.valueOf(aMapLocation.getLongitude());
          latitude = String.valueOf(aMapLocation.getLatitude());
          address = aMapLocation.getAddress();
        }
        adCode = aMapLocation.getAdCode();
      }
    }
    requestCityInfo(gpsType, district, latitude, longitude, adCode, true);
  }
}
