// Stand-in for the TradPlus test-tools library (not served): the app's ad units as the tools list
// them.
package com.tradplus.meditaiton.response;

import com.tradplus.ads.base.network.response.ConfigResponse;

public class VisualResponse {
    public static class AdUnit {
        private final String aduuid;
        private final ConfigResponse adconf;

        public AdUnit(String aduuid, ConfigResponse adconf) {
            this.aduuid = aduuid;
            this.adconf = adconf;
        }

        public String getAduuid() {
            return aduuid;
        }

        public ConfigResponse getAdconf() {
            return adconf;
        }
    }
}
