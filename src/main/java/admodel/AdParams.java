/*
 * Immutable holder for eight ad identifiers. The constructor sets each field once and the getters
 * return it unchanged, with no check, default or conversion, so a null or empty argument comes
 * back as given.
 */
package admodel;

/** The ad SDK's app id and the ad unit id of each placement that the ad layer loads. */
public class AdParams {
    private final String appId;
    private final String placementId;
    private final String adUnitId;
    private final String slotId;
    private final String adKey;
    private final String placementKey;
    private final String placementAlias;
    private final String unitAlias;

    /**
     * All eight parameters are Strings, so the compiler cannot catch two arguments passed in the
     * wrong order; match the declaration order field by field.
     */
    public AdParams(String appId, String placementId, String adUnitId, String slotId, String adKey,
                    String placementKey, String placementAlias, String unitAlias) {
        this.appId = appId;
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.slotId = slotId;
        this.adKey = adKey;
        this.placementKey = placementKey;
        this.placementAlias = placementAlias;
        this.unitAlias = unitAlias;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getPlacementKey() {
        return placementKey;
    }

    public String getPlacementAlias() {
        return placementAlias;
    }

    public String getUnitAlias() {
        return unitAlias;
    }
}
