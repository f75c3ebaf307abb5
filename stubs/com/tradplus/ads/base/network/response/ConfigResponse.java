// Stand-in for the TradPlus ad SDK (not served): an ad unit's config and its waterfall.
package com.tradplus.ads.base.network.response;

/**
 * Only holds values passed to its constructors; each waterfall entry wraps its placement id in a
 * fresh ConfigBean.
 */
public class ConfigResponse {
    private final String adType;
    private final int secType;

    public ConfigResponse(String adType, int secType) {
        this.adType = adType;
        this.secType = secType;
    }

    public String getAdType() {
        return adType;
    }

    public int getSecType() {
        return secType;
    }

    public static class WaterfallBean {
        private final String name;
        private final ConfigBean configBean;

        public WaterfallBean(String name, String placementId) {
            this.name = name;
            this.configBean = new ConfigBean(placementId);
        }

        public String getName() {
            return name;
        }

        public ConfigBean getConfigBean() {
            return configBean;
        }
    }

    public static class ConfigBean {
        private final String placementId;

        ConfigBean(String placementId) {
            this.placementId = placementId;
        }

        public String getPlacementId() {
            return placementId;
        }
    }
}
