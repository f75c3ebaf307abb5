/*
 * Interstitial adapter that records impression and click statistics in shared stores. Each
 * impression saves the current time as the last interstitial time and raises one stored counter,
 * while each click raises a separate counter. Placement IDs come from the placement key of the
 * parameters.
 */
package ads.adapter.base;

import admodel.AdParams;
import app.chat.api.MmkvStore;
import app.model.ConfigStore;
import app.model.StringDecoder;

/**
 * 广告源E - 插屏广告适配器
 */
public class SourceE extends InterstitialAdapter {

    public static final String SOURCE_NAME = StringDecoder.decode("", "");

    public static SourceE getInstance() {
        return SourceE.SingletonHolder.get();
    }

    @Override
    public String getAdPlatform() {
        return SOURCE_NAME;
    }

    @Override
    public void notifyAdImpressed() {
        // 记录插屏展示时间
        ConfigStore.INSTANCE.setLastInterstitialTime(System.currentTimeMillis());

        // 计数器加一
        MmkvStore storage = MmkvStore.INSTANCE;
        // Read-then-write increment: a stored value of 3 becomes 4 after one impression.
        storage.setIntKey(storage.getIntKey() + 1);
    }

    @Override
    public void notifyAdClicked() {
        MmkvStore storage = MmkvStore.INSTANCE;
        // Clicks use a different counter from impressions, so the two totals grow independently.
        storage.setIntCounter(storage.getIntCounter() + 1);
    }

    @Override
    public String resolvePlacementId(AdParams adParams) {
        // Only the placement key is used as the placement ID.
        return adParams.getPlacementKey();
    }

    /**
     * Lazily created on the first get() call and shared by all callers afterwards.
     */
    abstract static class SingletonHolder {
        private static final SourceE INSTANCE = new SourceE();
        static SourceE get() { return INSTANCE; }
    }
}
