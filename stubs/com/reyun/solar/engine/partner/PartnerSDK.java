// Stands in for the SolarEngine partner plug-in's partner list (com.reyun.solar.engine.partner.PartnerSDK).
package com.reyun.solar.engine.partner;

public enum PartnerSDK {
    SOLAR_ENGINE, BYTEDANCE_RANGERS_APP_LOG, DUMMY;

    /** The name under which the partner's adapter is known. */
    public static String getPartnerInfo(PartnerSDK partner) {
        return partner.name();
    }
}
