// Stands in for TikTok's Business SDK (not served). Nothing in the tree initializes the SDK, so it
// holds no app secret.
package com.tiktok;

public final class TikTokBusinessSdk {
    private TikTokBusinessSdk() {}

    public static String ppqggppqqg() {
        return null;
    }
}
