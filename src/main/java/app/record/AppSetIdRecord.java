package app.record;

/**
 * An App Set id and its scope, as fetched.
 */
public class AppSetIdRecord {
    public final String appSetId;
    public final String scope;

    public AppSetIdRecord(String appSetId, String scope) {
        this.appSetId = appSetId;
        this.scope = scope;
    }
}
