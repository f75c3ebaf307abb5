/*
 * Base class that ad-network adapters extend to turn TradPlus ad callbacks into analytics payloads
 * and revenue records. Subclasses supply the platform name, SDK version and source id, which are
 * stamped into every payload. parseEcpm feeds both the per-impression payload and the revenue
 * path. trackImpressionRevenue converts eCPM to a per-impression value and forwards a random
 * sample of impressions to the Solar tracker through applyNetworkRank, then hands the ad info to
 * AdHelper in every case.
 */
package ads.adapter.base;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

import app.model.ConfigStore;
import app.model.ConfigValues;
import app.model.StringDecoder;
import app.util.AdHelper;
import util.AdReporter;
import admodel.AdParams;
import app.log.AdLog;
import ads.AdRevenue;
import solar.SolarFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class BaseAdSourceAdapter {
    public static final String logTag = StringDecoder.decode("", "");
    public static final BigDecimal zeroDecimal = new BigDecimal(StringDecoder.decode("",
            ""));
    protected boolean loaded = false;
    protected int adFormat;
    protected String adUnitId;
    protected double ecpm;
    protected AdParams adParams;
    /**
     * Static, so one value is shared by every adapter instance of every subclass.
     */
    protected static long lastRequestTime;

    private int nextRandomDraw() {
        // Draws from 0 to 10000 inclusive, so there are 10001 possible values for the sampling
        // test in trackImpressionRevenue.
        return new Random().nextInt(10001);
    }

    public abstract String getAdPlatform();

    public abstract String getSdkVersion();

    public abstract String getSourceId();

    /**
     * A null ad info, an unparsable string and a zero or negative value all give 0.0. NaN parses
     * and passes through, because the final comparison is false for NaN.
     */
    public static double parseEcpm(TPAdInfo adInfo) {
        if (adInfo == null) {
            return 0.0;
        }
        double ecpmValue = 0.0;
        try {
            ecpmValue = Double.parseDouble(adInfo.ecpm);
            AdLog.debug(logTag, StringDecoder.decode("", "") + ecpmValue);
        } catch (Exception e) {
            // The value stays 0.0 here. A null ecpm string also lands here, since parseDouble
            // throws on null.
            AdLog.error(logTag, StringDecoder.decode("", "") + adInfo.ecpm);
        }
        // When the flag is set, the parsed value is replaced by a random one
        if (ConfigValues.isDebug()) {
            ecpmValue = randomEcpm();
        }
        return !(ecpmValue <= 0.0) ? ecpmValue : 0.0;
    }

    public static String getAdTypeName(int placementAdType) {
        AdLog.debug(logTag, StringDecoder.decode("", "") + placementAdType);
        // Only codes 1 to 6 have names; any other code yields an empty string.
        switch (placementAdType) {
            case 1:
                return StringDecoder.decode("", "");
            case 2:
                return StringDecoder.decode("", "");
            case 3:
                return StringDecoder.decode("", "");
            case 4:
                return StringDecoder.decode("", "");
            case 5:
                return StringDecoder.decode("", "");
            case 6:
                return StringDecoder.decode("", "");
            default:
                return "";
        }
    }

    private String getPlacementAdTypeName(TPAdInfo adInfo) {
        return getAdTypeName(adInfo.placementAdType);
    }

    // Random value in [1.0, 5.0), rounded to two decimals
    public static double randomEcpm() {
        double fakeEcpm = 1.0 + ThreadLocalRandom.current().nextDouble(0.0, 4.0);
        // Rounding can reach exactly 5.0, for example 4.996 becomes 5.0.
        return BigDecimal.valueOf(fakeEcpm).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private Map buildInfoMap(TPAdInfo adInfo) {
        // LinkedHashMap keeps entries in insertion order, so reporters see the keys in the order
        // put below.
        Map result = new LinkedHashMap(10);
        String adSourceId = "";
        String ecpmStr = "";
        String adSourceName = "";
        String sourceId = "";
        String tpAdUnitId = "";
        String adNetworkType = "";
        String extra = "";
        String zero = "";
        // With null ad info every entry stays an empty string, except the two entries filled from
        // getSourceId and getSdkVersion and the constant last entry.
        if (adInfo != null) {
            adSourceId = adInfo.adSourceId;
            ecpmStr = adInfo.ecpm;
            adSourceName = adInfo.adSourceName;
            sourceId = getSourceId();
            zero = StringDecoder.decode("", "");
            extra = adSourceName;
            adNetworkType = adInfo.adNetworkId;
            tpAdUnitId = adInfo.tpAdUnitId;
        }
        result.put(StringDecoder.decode("", ""), adSourceId);
        result.put(StringDecoder.decode("", ""), ecpmStr);
        result.put(StringDecoder.decode("", ""), adSourceName);
        // Unlike the next entry, this one calls getSourceId even when the ad info is null.
        result.put(StringDecoder.decode("", ""), getSourceId());
        result.put(StringDecoder.decode("", ""), sourceId);
        result.put(StringDecoder.decode("", ""), tpAdUnitId);
        result.put(StringDecoder.decode("", ""), adNetworkType);
        result.put(StringDecoder.decode("", ""), extra);
        result.put(StringDecoder.decode("", ""), zero);
        result.put(StringDecoder.decode("", ""), getSdkVersion());
        result.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return result;
    }


    public void reportError(TPAdError adError, String event, Map extra) {
        Map payload = new HashMap();
        payload.put(StringDecoder.decode("", ""), adUnitId);
        payload.put(StringDecoder.decode("", ""), getSourceId());
        payload.put(StringDecoder.decode("", ""), getSdkVersion());
        // adError must be non-null, because it is dereferenced without a check.
        payload.put(StringDecoder.decode("", ""), adError.getErrorCode());
        payload.put(StringDecoder.decode("", ""), adError.getErrorMsg());
        payload.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Caller extras are merged last, so they override any built-in entry with the same key.
        if (extra != null && !extra.isEmpty()) {
            payload.putAll(extra);
        }
        // The event name is matched case-insensitively. An unrecognised event is only logged under
        // the platform tag and is not reported.
        if (StringDecoder.decode("", "").equalsIgnoreCase(event)) {
            AdReporter.report(StringDecoder.decode("", ""), payload);
        } else if (StringDecoder.decode("", "").equalsIgnoreCase(event)) {
            AdReporter.report(StringDecoder.decode("", ""), payload);
        } else {
            AdLog.error(getAdPlatform(), StringDecoder.decode("", "") + event);
        }
    }

    public void reportFailure(TPAdError adError, String event) {
        reportError(adError, event, null);
    }

    /**
     * Built only from adapter fields, so adUnitId must be set before calling this.
     */
    public void reportLoadResult() {
        Map payload = new HashMap();
        payload.put(StringDecoder.decode("", ""), adUnitId);
        payload.put(StringDecoder.decode("", ""), getSourceId());
        payload.put(StringDecoder.decode("", ""), getSdkVersion());
        payload.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        AdReporter.report(StringDecoder.decode("", ""), payload);
    }

    protected Map buildPayload(TPAdInfo adInfo) {
        Map payload = new LinkedHashMap(10);
        double ecpmValue = parseEcpm(adInfo);
        // adInfo must be non-null here, even though parseEcpm tolerates null. Codes above 6 still
        // add the entry, with an empty name.
        if (adInfo.placementAdType > 0) {
            payload.put(StringDecoder.decode("", ""), getPlacementAdTypeName(adInfo));
        }
        payload.put(StringDecoder.decode("", ""), adInfo.tpAdUnitId);
        // Divides the per-mille price to get a per-impression value, for example 2.5 becomes
        // 0.0025.
        payload.put(StringDecoder.decode("", ""), ecpmValue > 0.0 ? ecpmValue / 1000.0 : 0.0);
        payload.put(StringDecoder.decode("", ""), adInfo.adSourceName);
        payload.put(StringDecoder.decode("", ""), adInfo.adSourceId);
        payload.put(StringDecoder.decode("", ""), adInfo.adSourceName);
        payload.put(StringDecoder.decode("", ""), adInfo.adNetworkId);
        payload.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        payload.put(StringDecoder.decode("", ""), getSdkVersion());
        payload.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return payload;
    }

    public double getEcpm() {
        return this.ecpm;
    }

    // Maps the source id to a numeric rank before handing the record on
    public void applyNetworkRank(AdRevenue revenue) {
        String id = revenue.getSourceId();
        int rank;
        if (StringDecoder.decode("", "").equalsIgnoreCase(id)) {
            rank = 1;
        } else if (StringDecoder.decode("", "").equalsIgnoreCase(id)) {
            rank = 3;
        } else if (StringDecoder.decode("", "").equalsIgnoreCase(id)) {
            rank = 6;
        } else if (StringDecoder.decode("", "").equalsIgnoreCase(id)) {
            rank = 5;
        } else if (StringDecoder.decode("", "").equalsIgnoreCase(id)) {
            rank = 2;
        } else {
            rank = 0;
        }
        // Changes the caller's record before forwarding it. Ids that match none of the branches
        // get 0.
        revenue.setRank(rank);
        SolarFactory.getInstance().trackAdRevenue(revenue);
    }

    public void trackImpressionRevenue(TPAdInfo adInfo) {
        AdRevenue revenue = new AdRevenue();
        // These locals shadow the adUnitId and ecpm fields, so the fields are neither read nor
        // changed here.
        double ecpm = 0.0;
        String platform = "";
        String adUnitId = "";
        String sourceId = "";
        String netType = "";
        String placement = StringDecoder.decode("", "");
        if (adInfo != null) {
            ecpm = parseEcpm(adInfo);
            platform = adInfo.adSourceName;
            adUnitId = adInfo.tpAdUnitId;
            sourceId = adInfo.adSourceId;
            netType = StringDecoder.decode("", "");
            // Set only when the ad info is present, so a null ad info leaves the type name on the
            // record unset.
            revenue.setAdTypeName(getPlacementAdTypeName(adInfo));
        }
        revenue.setEcpm(ecpm > 0.0 ? ecpm / 1000.0 : 0.0);
        revenue.setAdSourceName(platform);
        revenue.setAdUnitId(adUnitId);
        revenue.setAdSourceId(sourceId);
        // The placement constant goes into extra and netType goes into placement. On the forwarded
        // path, extra is overwritten below.
        revenue.setExtra(placement);
        revenue.setPlacement(netType);
        int randomDraw = nextRandomDraw();
        // Integer.parseInt throws NumberFormatException if the configured label is not an integer,
        // so this method would stop before any reporting.
        int threshold = Integer.parseInt(ConfigStore.INSTANCE.getExtraLabel());
        AdLog.debug(getAdPlatform(), StringDecoder.decode("", "") + randomDraw + StringDecoder.decode("", "") + threshold);
        // Forwarded only when the random draw does not exceed the configured threshold
        if (randomDraw <= threshold) {
            revenue.setExtra(StringDecoder.decode("", ""));
            applyNetworkRank(revenue);
            reportEvent(StringDecoder.decode("", ""), adInfo);
        } else {
            AdLog.debug(getAdPlatform(), StringDecoder.decode("", "") + randomDraw);
        }
        // Runs on both branches, with the original ad info even if it is null.
        AdHelper.reportRevenue(adInfo);
    }

    public void reportEvent(String event, TPAdInfo adInfo) {
        // Passes no extras, so the payload holds only the entries from buildInfoMap.
        reportEventWithExtras(event, adInfo, null);
    }

    public void reportEventWithExtras(String event, TPAdInfo adInfo, Map extra) {
        Map payload = buildInfoMap(adInfo);
        if (extra != null && !extra.isEmpty()) {
            // Extras are merged after the base entries, so they win on key clashes.
            payload.putAll(extra);
        }
        AdReporter.report(event, payload);
    }
}
