// The profile that the tree's copy of androidx.webkit's ProfileStoreImpl hands out. androidx.webkit's
// own ProfileImpl can't be made outside its package, so this one passes each call to the boundary.
package app.profile;

import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ServiceWorkerController;
import android.webkit.WebStorage;

import androidx.webkit.Profile;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;

final class ReflectUtil implements Profile {
    private final ProfileBoundaryInterface boundary;

    ReflectUtil(ProfileBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    @Override
    public String getName() {
        return boundary.getName();
    }

    @Override
    public CookieManager getCookieManager() {
        return boundary.getCookieManager();
    }

    @Override
    public WebStorage getWebStorage() {
        return boundary.getWebStorage();
    }

    @Override
    public GeolocationPermissions getGeolocationPermissions() {
        return boundary.getGeoLocationPermissions();
    }

    @Override
    public ServiceWorkerController getServiceWorkerController() {
        return boundary.getServiceWorkerController();
    }
}
