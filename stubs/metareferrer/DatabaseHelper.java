// Stands in for the SolarEngine Meta install-referrer plug-in (metareferrer.DatabaseHelper): asks the Facebook, Instagram and Facebook Lite apps' install-referrer providers for this app's referrer, on a background thread.
package metareferrer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class DatabaseHelper {
    private static final DatabaseHelper INSTANCE = new DatabaseHelper();
    private static final String[] PROVIDERS = {
            "com.facebook.katana.provider.InstallReferrerProvider",
            "com.instagram.contentprovider.InstallReferrerProvider",
            "com.facebook.lite.provider.InstallReferrerProvider"};

    public static DatabaseHelper getInstance() {
        return INSTANCE;
    }

    public void fetchMetaInstallReferrer(Context context, String fbAppId, boolean debug, InstallReferrerListener listener) {
        new Thread(() -> {
            for (String provider : PROVIDERS) {
                Uri uri = Uri.parse("content://" + provider + "/" + fbAppId);
                try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"install_referrer", "is_ct", "actual_timestamp"}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        JSONObject referrer = new JSONObject();
                        referrer.put("install_referrer", cursor.getString(cursor.getColumnIndexOrThrow("install_referrer")));
                        referrer.put("is_ct", cursor.getInt(cursor.getColumnIndexOrThrow("is_ct")));
                        referrer.put("actual_timestamp", cursor.getLong(cursor.getColumnIndexOrThrow("actual_timestamp")));
                        referrer.put("source", provider);
                        listener.onSuccess(referrer);
                        return;
                    }
                } catch (Exception e) {
                    if (debug) android.util.Log.d("MetaInstallReferrer", provider + ": " + e);
                }
            }
            listener.onFailed("no meta install referrer");
        }, "MetaInstallReferrer").start();
    }
}
