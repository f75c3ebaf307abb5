/*
 * Answers a page's request for app and device data. getSEAppData checks the incoming scheme string
 * and takes the callback name from its funcName query parameter. It then builds a JSON payload in
 * buildAppData and calls back into the page through NativeInteractiveH5Util.evaluateJs.
 * NativeInteractiveH5Util.sendToJs later reads the stored jsFunction and the webView field, so a
 * successful getSEAppData call must come before any sendToJs push can reach the page. Each outcome
 * is reported as a LogEventBuilder event: 20010 for rejected input, 20011 for an accepted request,
 * 20012 before a send and 20013 when the payload cannot be built.
 */
package app.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.log.NetworkManager;
import app.log.OsUtil;
import app.log.ValueUtils;

import ad.tracking.LogEventBuilder;
import ad.tracking.SdkContext;

public final class JsAppInterface {
  /**
   * Callback name from the last accepted request; it stays null until getSEAppData gets that far,
   * and sendToJs does nothing while it is empty.
   */
  public String jsFunction;

  /**
   * Held as Object so either the platform WebView or the X5 WebView fits here; evaluateJs picks
   * the delivery path by the runtime type.
   */
  public Object webView;

  /**
   * Page script can call this method once the object is added to a WebView as a JavaScript
   * interface; such calls arrive off the UI thread, and the evaluate helpers post their work onto
   * the view.
   */
  @JavascriptInterface
  public void getSEAppData(final String scheme) {
    Logger.debug("SEJsAppInterface", new StringBuilder().append("get Js scheme:").append(scheme).toString());
    if(ValueUtils.isEmpty(scheme)) {
      Logger.errorLog("SEJsAppInterface", "get Js scheme is null");
      LogEventBuilder.create(20010).putString("class_name", "SEJsAppInterface").putString("function_name", "getSEAppData()").putString("record_msg", "get Js scheme is null").putInt("retry", 0).report();
      return;
    }
    else if(!scheme.startsWith("sesdk://interface/getSEAppData")) {
      Logger.errorLog("SEJsAppInterface", "scheme is illegal");
      LogEventBuilder.create(20010).putString("class_name", "SEJsAppInterface").putString("function_name", "getSEAppData()").putString("record_msg", "scheme is illegal").putInt("retry", 0).report();
      return;
    }
    String jsFunction = UrlUtil.getFuncName(scheme);
    if(ValueUtils.isEmpty(jsFunction)) {
      Logger.errorLog("SEJsAppInterface", "js function is null");
      LogEventBuilder.create(20010).putString("class_name", "SEJsAppInterface").putString("function_name", "getSEAppData()").putString("record_msg", "js function is null").putInt("retry", 0).report();
      return;
    }
    // Stored before the payload is built, so later sendToJs pushes reuse this callback even if
    // building or sending below fails.
    this.jsFunction=jsFunction;
    LogEventBuilder.create(20011).putString("class_name", "SEJsAppInterface").putString("function_name", "getSEAppData()").putString("record_msg", new StringBuilder().append("get js request success! jsFunction :").append(jsFunction).toString()).putInt("retry", 0).report();
    String appJsonStr = this.buildAppData();
    // Backslashes are doubled before quotes are escaped; in the other order, the backslash added
    // before each quote would itself be doubled. A payload containing it's becomes it\'s inside
    // onData('{...}').
    if(ValueUtils.isNotEmpty(appJsonStr)) {
      // escape so the JSON text survives inside a single-quoted JS string literal
      String jsCode = new StringBuilder().append(jsFunction).append("('").append(appJsonStr.replace("\\", "\\\\").replace("'", "\\'")).append("')").toString();
      // With a null webView nothing is sent and no event is reported.
      if(ValueUtils.isNotNull(this.webView)) {
        LogEventBuilder.create(20012).putString("class_name", "SEJsAppInterface").putString("function_name", "getSEAppData()").putString("record_msg", new StringBuilder().append("send appData to js success! jsCode :").append(jsCode).toString()).putInt("retry", 0).report();
        NativeInteractiveH5Util.evaluateJs(this.webView, jsCode);
      }
    }
    else {
      // Reached only when buildAppData returned an empty string, which happens after a
      // JSONException.
      LogEventBuilder.create(20013).putString("class_name", "SEJsAppInterface").putString("function_name", "getSEAppData()").putString("record_msg", "send appData to js failed! app data compose failed!").putInt("retry", 0).report();
    }
  }

  public String getJsFunction() {
    return this.jsFunction;
  }

  public Object getWebView() {
    return this.webView;
  }

  /**
   * Builds one JSONObject with identity and timing fields at the top level and device and app
   * facts under a nested properties object. Optional identifiers are added only when non-empty, so
   * the page must treat them as possibly absent. Only JSONException is caught, and it turns the
   * whole result into an empty string. Any other exception thrown by the getters propagates out to
   * getSEAppData.
   */
  private String buildAppData() {
    Context context = null;
    JSONObject paramsObj = null;
    try {
      SdkContext sdkContext = SdkContext.getInstance();
      context = sdkContext.getAppContext();
      paramsObj = new JSONObject();
      String appId = SdkContext.getInstance().getAppId();
      if(ValueUtils.isNotEmpty(appId)) {
        paramsObj.put("_appkey", appId);
      }

      String accountId = sdkContext.getAccountId();
      if(ValueUtils.isNotEmpty(accountId)) {
        paramsObj.put("_account_id", accountId);
      }

      String visitorId = sdkContext.getVisitorId();
      if(ValueUtils.isNotEmpty(visitorId)) {
        paramsObj.put("_visitor_id", visitorId);
      }

      String sessionID = sdkContext.getSessionIdOrCreate();
      if(ValueUtils.isNotEmpty(sessionID)) {
        paramsObj.put("_session_id", sessionID);
      }

      String uuid = sdkContext.getUuid();
      if(ValueUtils.isNotEmpty(uuid)) {
        paramsObj.put("_uuid", uuid);
      }

      String gaid = sdkContext.getGaidManager().getGaidSafe();
      if(ValueUtils.isNotEmpty(gaid)) {
        paramsObj.put("_gaid", gaid);
      }

      String androidID = sdkContext.getDeviceInfoManager().getAndroidId(context);
      if(ValueUtils.isNotEmpty(androidID)) {
        paramsObj.put("_android_id", androidID);
      }

      // _package_type here and _platform and _lib below are written as fixed constants on every
      // call.
      paramsObj.put("_package_type", 2);
      String distinctId = sdkContext.getIdentityCache().getDistinctId();
      // _distinct_id_type is written only together with a non-empty distinct id, so the two appear
      // as a pair or not at all.
      if(!TextUtils.isEmpty(distinctId)) {
        paramsObj.put("_distinct_id", distinctId);
        paramsObj.put("_distinct_id_type", sdkContext.getIdentityCache().getDistinctIdType());
      }

      // Wall-clock milliseconds at build time, so this value differs on every request.
      paramsObj.put("_out", System.currentTimeMillis());
      paramsObj.put("_upt", SdkContext.getInstance().getBootTime());
      JSONObject properties = new JSONObject();
      String language = OsUtil.getLocalLanguage();
      properties.put("_language", language);
      String locale = OsUtil.getLocale();
      properties.put("_locale", locale);
      String timeZone = OsUtil.getTimezone();
      properties.put("_time_zone", timeZone);
      String manufacturer = OsUtil.getManufacturer();
      if(ValueUtils.isNotEmpty(manufacturer)) {
        properties.put("_manufacturer", manufacturer);
      }

      properties.put("_platform", 1);
      String osVersion = OsUtil.getOsVersion();
      properties.put("_os_version", osVersion);
      int screenHeight = OsUtil.getScreenHeight(context);
      properties.put("_screen_height", screenHeight);
      int screenWidth = OsUtil.getScreenWidth(context);
      properties.put("_screen_width", screenWidth);
      String deviceModel = OsUtil.getDeviceModel();
      properties.put("_device_model", deviceModel);
      // Tablets report 2 and all other devices 1, per OsUtil.isTablet.
      int deviceType = OsUtil.isTablet(context)?2:1;
      properties.put("_device_type", deviceType);
      int networkType = NetworkManager.getNetworkStatusByInfo(context);
      properties.put("_network_type", networkType);
      String versionName = OsUtil.getAppVersionName(context);
      properties.put("_app_version", versionName);
      String versionCode = String.valueOf(OsUtil.getAppVersionCode(context));
      properties.put("_app_version_code", versionCode);
      String packageName = OsUtil.getPackageName(context);
      properties.put("_package_name", packageName);
      String appName = OsUtil.getAppName(context);
      properties.put("_app_name", appName);
      String channel = SdkContext.getInstance().getChannel();
      // When SdkContext has no channel, the value falls back to OsUtil.getAppChannel, and that
      // fallback is stored without an emptiness check.
      if(ValueUtils.isEmpty(channel)) {
        channel = OsUtil.getAppChannel(context, "UMENG_CHANNEL");
      }

      properties.put("_channel", channel);
      int sdkType = 1;
      properties.put("_lib", sdkType);
      String sdkVersion = "1.3.1.2";
      properties.put("_lib_version", sdkVersion);
      String androidOsBrand = OsUtil.getOsBrand();
      properties.put("_os_type", androidOsBrand);
      paramsObj.put("properties", properties);
    } catch (JSONException e) {
      // Discards any partly filled object so a half-built payload is never sent.
      paramsObj = null;
      Logger.error("SEJsAppInterface", "json parse err", e);
    }

    return ValueUtils.isNull(paramsObj)?"":paramsObj.toString();
  }
}
