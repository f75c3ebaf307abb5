/*
 * Assembles the JSON body of a remote-config request from SDK identity, device, app and stored
 * config data. buildBody adds fields in a fixed order inside one try block, then sends the saved
 * reciever_result string through RemoteConfigReportUtils.parseRemoteConfigs and
 * toRemoteConfigArray, which keeps only source-2 entries as experiment history. Device identifier
 * fields depend on the SDK's report-ids check, and the optional sections are added only when
 * present.
 */
package app.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.log.NetworkManager;
import app.log.ValueUtils;
import app.log.OsUtil;

import ad.tracking.SdkContext;

import oaid.OaidManager2;

import app.remote.config.RemoteConfigService;

public abstract class RemoteConfigBodyBuilder {

    /**
     * Builds one object with entity_id and group_id for each non-null entry whose source is 2;
     * entries with sources 2, 1, 2 give a two-element array. An empty list gives an empty array, a
     * null list throws NullPointerException, and a non-RemoteConfigInfo element throws
     * ClassCastException.
     */
    public static JSONArray toRemoteConfigArray(List list) throws JSONException {
        JSONArray experiment_history = new JSONArray();
        if (!list.isEmpty()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                RemoteConfigInfo remoteConfigInfo = (RemoteConfigInfo) iterator.next();
                if (ValueUtils.isNotNull(remoteConfigInfo) && remoteConfigInfo.source == 2) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("entity_id", remoteConfigInfo.entity_id);
                    jsonObject.put("group_id", remoteConfigInfo.group_id);
                    experiment_history.put(jsonObject);
                }
            }
        }
        return experiment_history;
    }

    /**
     * Never returns null; if a step fails partway, the error is logged and the fields added so far
     * are still returned.
     */
    public static JSONObject buildBody() {

        JSONObject result = new JSONObject();

        // These two reads sit outside the try, so an exception from them reaches the caller
        // instead of being logged.
        String distinctId = SdkContext.getInstance().getIdentityCache().getDistinctId();
        int distinctIdType = SdkContext.getInstance().getIdentityCache().getDistinctIdType();

        try {
            result.put("_appkey", RemoteConfigService.getInstance().getConfigId());
            result.put("_source_type", "sdk");
            result.put("_account_id", SdkContext.getInstance().getAccountId());
            result.put("_visitor_id", SdkContext.getInstance().getVisitorId());

            String session_id = SdkContext.getInstance().getSessionIdOrCreate();
            result.put("_session_id", session_id);
            // The distinct id is sent trimmed and only when non-empty, while its type is always
            // sent.
            if (ValueUtils.isNotEmpty(distinctId)) {
                result.put("_distinct_id", distinctId.trim());
            }

            result.put("_distinct_id_type", distinctIdType);

            String combinationID = SharedPreferenceManager.getInstance().getString("combination_id", "");
            result.put("_combination_id", combinationID);
            result.put("_uuid", SdkContext.getInstance().getUuid());


            Context context = SdkContext.getInstance().getAppContext();

            // GAID, OAID and Android ID are each included only when reporting ids is allowed and
            // that value is non-empty.
            if (SdkContext.getInstance().canReportIds()) {
                String gaid = SdkContext.getInstance().getGaidManager().getGaidSafe();
                if (!TextUtils.isEmpty(gaid)) {
                    result.put("_gaid", gaid);
                }

                String oaid = OaidManager2.getInstance().getOrLoadOaid();
                if (!TextUtils.isEmpty(oaid)) {
                    result.put("_oaid", oaid);
                }

                String android_id = SdkContext.getInstance().getDeviceInfoManager().getAndroidId(context);
                if (!TextUtils.isEmpty(android_id)) {
                    result.put("_android_id", android_id);
                }
            }

            result.put("_ua", SdkContext.getInstance().getDeviceInfoManager().getUserAgent());
            result.put("_language", OsUtil.getLocalLanguage());
            result.put("_manufacturer", OsUtil.getManufacturer());
            result.put("_platform", 1);
            result.put("_os_type", OsUtil.getOsBrand());
            result.put("_os_version", OsUtil.getOsVersion());
            result.put("_device_model", OsUtil.getDeviceModel());
            result.put("_screen_height", OsUtil.getScreenHeight(context));
            result.put("_screen_width", OsUtil.getScreenWidth(context));
            // Device type is 2 for a tablet and 1 otherwise.
            result.put("_device_type", OsUtil.isTablet(context) ? 2 : 1);
            result.put("_network_type", NetworkManager.getNetworkStatusByInfo(context));
            result.put("_app_version", OsUtil.getAppVersionName(context));
            // The version code is sent as a string, so 42 becomes "42".
            result.put("_app_version_code", String.valueOf(OsUtil.getAppVersionCode(context)));
            result.put("_package_name", OsUtil.getPackageName(context));
            result.put("_app_name", OsUtil.getAppName(context));

            String channel = SdkContext.getInstance().getChannel();
            // When getChannel is empty, the app's UMENG_CHANNEL value is sent as _channel
            // instead.
            if (ValueUtils.isEmpty(channel)) {
                channel = OsUtil.getAppChannel(context, "UMENG_CHANNEL");
            }
            result.put("_channel", channel);

            // Each of the three custom config objects is added under its key only when its getter
            // returns non-null.
            JSONObject _app_jsonObject = RemoteConfigService.getInstance().getAppConfig();
            if (ValueUtils.isNotNull(_app_jsonObject)) {
                result.put("_custom_id", _app_jsonObject);
            }

            JSONObject _sdk_jsonObject = RemoteConfigService.getInstance().getSdkConfig();
            if (ValueUtils.isNotNull(_sdk_jsonObject)) {
                result.put("_event_custom_id", _sdk_jsonObject);
            }

            JSONObject _user_jsonObject = RemoteConfigService.getInstance().getUserConfig();
            if (ValueUtils.isNotNull(_user_jsonObject)) {
                result.put("_user_custom_id", _user_jsonObject);
            }

            // org.json's put removes the key when given null, so a null getter result leaves that
            // property out.
            result.put("event_properties", RemoteConfigService.getInstance().getRemoteConfig());
            result.put("user_properties", RemoteConfigService.getInstance().getLocalConfig());

            // Malformed stored JSON throws JSONException, which the catch below handles; because
            // this is the last step, only experiment_history is lost.
            String recieverResult = SharedPreferenceManager.getInstance().getString("reciever_result", "");
            if (ValueUtils.isNotEmpty(recieverResult)) {
                JSONObject jsonObject = new JSONObject(recieverResult);
                List<RemoteConfigInfo> resultList = RemoteConfigReportUtils.parseRemoteConfigs(jsonObject);
                JSONArray remoteConfigArray = RemoteConfigBodyBuilder.toRemoteConfigArray(resultList);

                // experiment_history is omitted when no stored entry has source 2.
                if (remoteConfigArray.length() > 0) {
                    result.put("experiment_history", remoteConfigArray);
                }
            }

        } catch (Exception e) {
            Logger.error("RemoteConfigDataUtils", "composeBody", e);
        }
        return result;
    }
}
