/*
 * Wraps one plugin record. When it is applied to an SDK instance, it sends the record through the
 * dispatcher's filters and then flushes the instance.
 */
package cn.thinkingdata.analytics.utils.plugin;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;
import cn.thinkingdata.analytics.ppqqgqpqggppg_2;

public final class ppqggppqqg_2 implements ppqqgqpqggppg_2 {
    public final qqqqggqgpg_2 qqqqggqgpg;

    public ppqggppqqg_2(qqqqggqgpg_2 record) {
        this.qqqqggqgpg = record;
    }


    @Override
    public void qqqqggqgpg(ThinkingAnalyticsSDK instance) {
        qggpqqgpqpggpgqgp_2.qqqqggqgpg(qqqqggqgpg, instance);
        // The flush runs even when the dispatcher filtered the record out and made no call.
        instance.flush();
    }
}
