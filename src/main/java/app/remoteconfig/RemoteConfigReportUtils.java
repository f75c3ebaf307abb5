/*
 * Helpers for remote-config reporting and parsing. Two methods send log events with fixed codes
 * through LogEventBuilder, and one detects an app version change against values kept in shared
 * preferences. One removes duplicates in place, and one turns a response's params array into
 * RemoteConfigInfo objects for RemoteConfigBodyBuilder's experiment history.
 */
package app.remoteconfig;

import com.reyun.solar.engine.remoteconfig.info.RemoteConfigInfo;
import com.reyun.solar.engine.utils.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.log.OsUtil;
import app.log.ValueUtils;

import ad.tracking.LogEventBuilder;
import ad.tracking.SdkContext;

import app.remote.config.RemoteConfigService;

import app.report.RequestStatus;

public abstract class RemoteConfigReportUtils {

    /**
     * 请求结果上报
     */
    public static void reportRequestResult(RequestStatus requestStatus) {
        // A null status is ignored and nothing is reported.
        if (ValueUtils.isNull(requestStatus)) {
            return;
        }
        // The event code 20027 is also written into the payload as record_type.
        LogEventBuilder builder = LogEventBuilder.create(20027);
        builder.putString("user_appkey", requestStatus.userAppkey);
        builder.putInt("record_type", 20027);
        builder.putString("request_type", requestStatus.requestType);
        builder.putString("user_domain", requestStatus.userDomain);
        builder.putInt("code", requestStatus.code);
        builder.putString("error_message", requestStatus.errorMessage);
        builder.putInt("retry_count", requestStatus.retryCount);
        builder.putLong("build_request_body_duration", requestStatus.buildRequestBodyDuration);
        builder.putLong("api_request_duration", requestStatus.apiRequestDuration);
        builder.putLong("data_process_duration", requestStatus.dataProcessDuration);
        builder.putLong("api_total_duration", requestStatus.apiTotalDuration);
        builder.putString("param_key", requestStatus.paramKey);
        // value is sent as its toString text, and only when non-null.
        if (ValueUtils.isNotNull(requestStatus.value)) {
            builder.putString("value", requestStatus.value.toString());
        }
        builder.report();
    }

    public static void reportMessage(String message, String userDomain, String paramKey) {
        // Sends a 20003 event whose appkey comes from the current config id rather than from a
        // caller argument.
        LogEventBuilder builder = LogEventBuilder.create(20003);
        builder.putString("user_appkey", RemoteConfigService.getInstance().getConfigId());
        builder.putString("record_msg", message);
        builder.putString("user_domain", userDomain);
        builder.putString("param_key", paramKey);
        builder.report();
    }

    /**
     * Returns true and saves the current name and code when either differs from the stored pair; a
     * first run compares against empty strings. A second call with no upgrade in between returns
     * false, because the first call already stored the values.
     */
    public static boolean checkVersionChanged() {
        //获取上次存入sp 中的版本号
        String saved_version_name = SharedPreferenceManager.getInstance().getString("version_name", "");
        String saved_version_code = SharedPreferenceManager.getInstance().getString("version_code", "");
        String new_version_name = OsUtil.getAppVersionName(SdkContext.getInstance().getAppContext());
        String new_version_code = String.valueOf(OsUtil.getAppVersionCode(SdkContext.getInstance().getAppContext()));

        //存入SP 中版本号(版本号可能上次没存过，可能改变了)
        if (saved_version_name.equals(new_version_name) && saved_version_code.equals(new_version_code)) {
            return false;
        }
        SharedPreferenceManager.getInstance().putString("version_name", new_version_name);
        SharedPreferenceManager.getInstance().putString("version_code", new_version_code);
        return true;
    }

    /**
     * Mutates and returns the same list, keeping the first occurrence of each element by equals
     * and hashCode, so [a, b, a] becomes [a, b]; a null or empty list gives null, not an empty
     * list.
     */
    public static List removeDuplicates(List list) {
        if (ValueUtils.isNotNull(list) && !list.isEmpty()) {
            Set set = new LinkedHashSet(list);
            list.clear();
            list.addAll(set);
            return list;
        }
        return null;
    }

    /**
     * Never returns null: a null data object or a missing params array gives an empty list.
     */
    public static List parseRemoteConfigs(JSONObject data) {

        List<RemoteConfigInfo> result = new ArrayList<>();
        if (ValueUtils.isNull(data)) {
            return result;
        }

        JSONArray params = data.optJSONArray("params");
        if (ValueUtils.isNull(params)) {
            return result;
        }

        for (int index = 0; index < params.length(); index++) {

            RemoteConfigInfo info = new RemoteConfigInfo();

            try {
                JSONObject element = (JSONObject) params.get(index);
                if (ValueUtils.isNotNull(element)) {
                    info.subject_name = element.optString("subject_name");
                    info.subject_value = element.optString("subject_value");
                    info.name = element.optString("name");
                    // Missing keys fall back to empty strings and 0 through the opt getters;
                    // source is read from the from key, and data_status is fixed at 2.
                    info.type = element.optInt("type");
                    info.data_status = 2;
                    info.value = element.optString("value");
                    info.source = element.optInt("from");
                    info.group_id = element.optString("group_id");
                    info.entity_id = element.optString("entity_id");
                    info.status = element.optInt("status");

                    result.add(info);
                }
            } catch (JSONException e) {
                Logger.errorLog("SE.%s", e.toString());
            }
        }
        return result;
    }


}
