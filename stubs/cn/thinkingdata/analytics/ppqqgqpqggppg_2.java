// Stands in for ThinkingData's per-instance task interface (cn.thinkingdata.analytics.ppqqgqpqggppg_2), under its obfuscated names: work to run against one SDK instance.
package cn.thinkingdata.analytics;

public interface ppqqgqpqggppg_2 {
    void qqqqggqgpg(ThinkingAnalyticsSDK instance);
}
