/*
 * AdImpressionModel holds one impression's values in plain mutable fields that callers fill one by
 * one through setters and read back through getters. Several setter names differ from their
 * getters: setPlatform, setAdUnitId and setCurrency fill adPlatform, adId and currencyType.
 */
package model;

import org.json.JSONObject;

/**
 * One ad impression as the SDK reports it in an _appImp event.
 */
public class AdImpressionModel {
    private String adPlatform;
    private String mediationPlatform;
    private String adAppId;
    private String adId;
    private String adType;
    /**
     * Stays 0.0 until setAdEcpm is called.
     */
    private double adEcpm;
    private String currencyType;
    /**
     * Stays false until setRendered is called.
     */
    private boolean rendered;
    private JSONObject properties;

    public String getAdPlatform() {
        return adPlatform;
    }

    /**
     * Fills the value that getAdPlatform returns.
     */
    public void setPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getMediationPlatform() {
        return mediationPlatform;
    }

    public void setMediationPlatform(String mediationPlatform) {
        this.mediationPlatform = mediationPlatform;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Fills adId, which getAdId returns.
     */
    public void setAdUnitId(String adId) {
        this.adId = adId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public double getAdEcpm() {
        return adEcpm;
    }

    public void setAdEcpm(double adEcpm) {
        this.adEcpm = adEcpm;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    /**
     * Fills currencyType, which getCurrencyType returns.
     */
    public void setCurrency(String currencyType) {
        this.currencyType = currencyType;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public JSONObject getProperties() {
        return properties;
    }
}
