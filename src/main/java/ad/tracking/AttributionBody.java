/*
 * Builds the attribution request body as a JSONObject and returns it in a Pair with an HMAC-MD5
 * signature. The signature source is built alongside the JSON as key=value pairs joined by '&', in
 * a fixed order. The signature is computed before any device identifiers are added, so those
 * identifiers are never part of it. Device identifiers are added only when
 * SdkContext.canReportIds() allows it.
 */
package ad.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONObject;

import oaid.OaidManager2;

import app.log.Logger;
import app.log.ValueUtils;

public abstract class AttributionBody {
    public static Pair composeBody(){
        JSONObject jsonObject = new JSONObject();
        // 出错时仍返回已组装的部分数据，签名在计算前出错时为空串
        String hmac = "";

        try {
            StringBuilder signatureSourceStringBuilder = new StringBuilder();
            final SdkContext engineCoreObject = SdkContext.getInstance();
            final Context appContext = engineCoreObject.getAppContext();
            String seAppId = engineCoreObject.getAppId();
            jsonObject.put("_appkey", seAppId);
            // _package_type goes into the JSON but not into the signature source.
            jsonObject.put("_package_type", 2);
            signatureSourceStringBuilder.append("_appkey").append("=").append(seAppId).append("&");

            String distinctId = engineCoreObject.getIdentityCache().getDistinctId();
            int distinctIdType = engineCoreObject.getIdentityCache().getDistinctIdType();
            // When the distinct id is empty, both it and its type are left out of the JSON and the
            // signature, so the source becomes _appkey=X&_ts=T.
            if (!TextUtils.isEmpty(distinctId)) {
                jsonObject.put("_distinct_id", distinctId);
                // The signature source uses the trimmed distinct id while the JSON keeps it
                // untrimmed, so a value with surrounding spaces differs between the two.
                signatureSourceStringBuilder.append("_distinct_id").append("=").append(distinctId.trim()).append("&");
                jsonObject.put("_distinct_id_type", String.valueOf(distinctIdType));
                signatureSourceStringBuilder.append("_distinct_id_type").append("=").append(distinctIdType).append("&");
            }

            long currentTimeMillis = System.currentTimeMillis();
            jsonObject.put("_ts", String.valueOf(currentTimeMillis));
            // _ts is the last pair and gets no trailing '&'; the same millisecond value goes into
            // both the JSON and the signature.
            signatureSourceStringBuilder.append("_ts").append("=").append(currentTimeMillis);
            // hmacMd5 returns null on a key or algorithm failure, and then the Pair's second
            // element is null rather than the empty default.
            hmac = SignatureUtils.hmacMd5(new String(signatureSourceStringBuilder), SignatureUtils.getKeyString());
            if (engineCoreObject.canReportIds()) {
                String gaid = engineCoreObject.getGaidManager().getGaidSafe();
                if (ValueUtils.isNotEmpty(gaid)) jsonObject.put("_gaid", gaid);
                String androidID = engineCoreObject.getDeviceInfoManager().getAndroidId(appContext);
                if (ValueUtils.isNotEmpty(androidID)) jsonObject.put("_android_id", androidID);
                String oaid = OaidManager2.getInstance().getOrLoadOaid();
                if (ValueUtils.isNotEmpty(oaid))
                    jsonObject.put("_oaid", oaid);
                if (!TextUtils.isEmpty("")) {
                    final String imei = engineCoreObject.getDeviceInfoManager().getImei(engineCoreObject.getAppContext());
                    if (!TextUtils.isEmpty(imei)) {
                        jsonObject.put("", imei);
                    }
                }
                if (!TextUtils.isEmpty("")) {
                    final String imei2 = engineCoreObject.getDeviceInfoManager().getImei2(engineCoreObject.getAppContext());
                    if (!TextUtils.isEmpty(imei2)) {
                        jsonObject.put("imei2", imei2);
                    }
                }
            }
            return new Pair(jsonObject, hmac);
        } catch (Exception e) {
            Logger.error("Attribution", "composeBody Exception:", e);
            return new Pair(jsonObject, hmac);
        }
    }
}
