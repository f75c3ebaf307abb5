/*
 * Mutable bean filled through setters and read through getters. Several setters store into a field
 * of another name: setEcpm fills revenue, setAdSourceName fills platform, setPlacement fills
 * mediaSource, setAdTypeName fills adType and setAdSourceId fills sourceId. Fields never set keep
 * Java defaults: null for the Strings, 0.0 for revenue and 0 for rank.
 */
package ads;

/**
 * The revenue of one ad impression, filled by the ad layer and handed to
 * SolarFactory.trackAdRevenue.
 */
public class AdRevenue {
    private double revenue;
    private String platform;
    private String mediaSource;
    private String adUnitId;
    private String adType;
    private String sourceId;
    private String extra;
    private int rank;

    public double getRevenue() {
        return revenue;
    }

    /**
     * The value is stored as passed, so getRevenue returns exactly what setEcpm received, with no
     * scaling.
     */
    public void setEcpm(double revenue) {
        this.revenue = revenue;
    }

    public String getPlatform() {
        return platform;
    }

    public void setAdSourceName(String platform) {
        this.platform = platform;
    }

    public String getMediaSource() {
        return mediaSource;
    }

    public void setPlacement(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdTypeName(String adType) {
        this.adType = adType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setAdSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * extra and rank have setters but no getters; only toString reads them.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        // Fields never set print as null, or as 0.0 and 0 for the numbers.
        return "AdRevenue{revenue=" + revenue + ", platform=" + platform + ", mediaSource=" + mediaSource + ", adUnitId=" + adUnitId
                + ", adType=" + adType + ", sourceId=" + sourceId + ", extra=" + extra + ", rank=" + rank + "}";
    }
}
