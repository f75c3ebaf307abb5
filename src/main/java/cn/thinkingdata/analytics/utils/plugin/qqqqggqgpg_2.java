package cn.thinkingdata.analytics.utils.plugin;

import cn.thinkingdata.analytics.utils.t;

import org.json.JSONObject;

/**
 * Plain event holder with public, unchecked fields.
 */
public final class qqqqggqgpg_2 {
    // 1: sent only when auto-push is enabled; 2 and above: sent to the instance with a matching token
    public int pgpqgpqpqqg;
    // Token of the target instance; empty means any instance
    public String pgppggggpgqq;
    // 0: auto-tracked event; 2: debug-only event
    public int ppqpggppqpg = 0;
    public String ppqggppqqg;
    public JSONObject qggpqqgpqpggpgqgp;
    /**
     * Must be t.TRACK or t.USER_SET, or the record has no effect.
     */
    public t qqqqggqgpg;
}
