/*
 * Interstitial adapter whose impression and click hooks do nothing, unlike its sibling that
 * updates stored counters. Placement IDs are taken from the placement alias, and one shared
 * instance is exposed through getInstance().
 */
package ads.adapter.base;

import admodel.AdParams;
import app.model.StringDecoder;

/**
 * 广告源F - 插屏广告适配器
 */
public class SourceF extends InterstitialAdapter {

    public static final String SOURCE_NAME = StringDecoder.decode("", "");

    public static SourceF getInstance() {
        return SourceF.SingletonHolder.get();
    }

    @Override
    public String getAdPlatform() {
        return SOURCE_NAME;
    }

    @Override
    public void notifyAdImpressed() {
        // 源F不做特殊处理
    }

    @Override
    public void notifyAdClicked() {
        // 源F不做特殊处理
    }

    @Override
    public String resolvePlacementId(AdParams adParams) {
        // The placement alias is the only field read from the parameters.
        return adParams.getPlacementAlias();
    }

    /**
     * Class initialization runs once, so get() always returns the same SourceF.
     */
    abstract static class SingletonHolder {
        private static final SourceF INSTANCE = new SourceF();
        static SourceF get() { return INSTANCE; }
    }
}
