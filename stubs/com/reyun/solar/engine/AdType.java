// Stands in for the SolarEngine SDK's ad type enum (com.reyun.solar.engine.AdType), numbered from 1; unknown numbers are OTHER.
package com.reyun.solar.engine;

public enum AdType {
    REWARD_VIDEO, SPLASH, INTERSTITIAL, FULL_SCREEN_VIDEO, BANNER, NATIVE, NATIVE_VIDEO, OTHER;

    public static AdType fromValue(int value) {
        return value >= 1 && value <= values().length ? values()[value - 1] : OTHER;
    }
}
