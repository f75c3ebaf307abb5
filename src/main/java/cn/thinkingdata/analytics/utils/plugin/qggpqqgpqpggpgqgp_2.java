/*
 * Decides whether a plugin record applies to an SDK instance and, if it does, replays it as a call
 * on that instance. Type 1 records pass only when the instance config enables auto-push. Type 2
 * and above pass when the record token is empty or equals the instance token. TRACK records that
 * pass go to autoTrack or trackWithDebugOnly according to their mode, and USER_SET records go to
 * user_set.
 */
package cn.thinkingdata.analytics.utils.plugin;

import android.text.TextUtils;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import cn.thinkingdata.analytics.utils.t;

import java.util.ArrayList;

public abstract class qggpqqgpqpggpgqgp_2 {

    public static final ArrayList qqqqggqgpg = new ArrayList();

    public static void qqqqggqgpg(qqqqggqgpg_2 record, ThinkingAnalyticsSDK instance) {
        switch (record.pgpqgpqpqqg) {
            case 1:
                if (!instance.mConfig.mEnableAutoPush) return;
                break;
            default:
                // Types below 1 are dropped; from 2 on, only an empty or matching token passes
                if (record.pgpqgpqpqqg < 2) return;
                if (!TextUtils.isEmpty(record.pgppggggpgqq)) {
                    if (!TextUtils.equals(instance.mConfig.mToken, record.pgppggggpgqq)) {
                        return;
                    }
                }
                break;
        }
        t eventType = record.qqqqggqgpg;
        if (eventType == t.TRACK) {
            // Modes other than 0 and 2 result in no call at all.
            switch (record.ppqpggppqpg) {
                case 0:
                    instance.autoTrack(record.ppqggppqqg, record.qggpqqgpqpggpgqgp);
                    break;
                case 2:
                    instance.trackWithDebugOnly(record.ppqggppqqg, record.qggpqqgpqpggpgqgp);
                    break;
            }
        } else if (eventType == t.USER_SET) {
            instance.user_set(record.qggpqqgpqpggpgqgp);
        }
    }
}
