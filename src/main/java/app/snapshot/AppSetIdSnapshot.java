/*
 * Final subclass whose constructor passes the ID and scope straight to AppSetIdRecord.
 */
package app.snapshot;

import app.record.AppSetIdRecord;

public final class AppSetIdSnapshot extends AppSetIdRecord {

    public AppSetIdSnapshot(String appSetId, String scope) {
        super(appSetId, scope);
    }
}
