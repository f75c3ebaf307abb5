// Stands in for the SolarEngine partner plug-in's event kinds (com.reyun.solar.engine.partner.PartnerEventType), numbered in this order.
package com.reyun.solar.engine.partner;

public enum PartnerEventType {
    AD_SHOW, AD_CLICK, AD_COMPLETE, UPGRADE, ECTYPE_START, ECTYPE_END, COIN_SPEND, COIN_GAIN, LEVEL_UP;

    public static PartnerEventType fromInt(int value) {
        return values()[value];
    }
}
