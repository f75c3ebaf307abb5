/*
 * Wraps the WebView's profile store boundary object as a ProfileStore and checks before each call
 * that the WebView reports the PROFILE feature, throwing FeatureRegistry's unsupported exception
 * if it does not. One instance is built lazily from the factory held by EventDispatcher. Each
 * profile handle returned by the boundary is cast to ProfileBoundaryInterface and wrapped in
 * ReflectUtil.
 */
package app.profile;

import androidx.webkit.ProfileStore;

import java.lang.reflect.InvocationHandler;
import java.util.List;

import org.chromium.support_lib_boundary.ProfileBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class ProfileStoreImpl implements ProfileStore {

    private final ProfileStoreBoundaryInterface profileStoreBoundary;

    /**
     * Built on the first getInstance call and kept for the life of the process; nothing here
     * resets it.
     */
    private static ProfileStore instance;

    private ProfileStoreImpl(ProfileStoreBoundaryInterface profileStoreBoundary) {
        this.profileStoreBoundary = profileStoreBoundary;
    }

    /**
     * Returns the shared {@link ProfileStore}, creating it on first use.
     */
    public static ProfileStore getInstance() {
        // Only the first call asks the factory for a profile store; later calls return the same
        // wrapper.
        if (instance == null) {
            instance = new ProfileStoreImpl(EventDispatcher.getFactory().getProfileStore());
        }
        return instance;
    }

    @Override
    public boolean deleteProfile(String profile) {
        if (!FeatureRegistry.PROFILE.isFeatureEnabled()) {
            throw FeatureRegistry.unsupportedException();
        }
        return profileStoreBoundary.deleteProfile(profile);
    }

    @Override
    public List getAllProfileNames() {
        if (!FeatureRegistry.PROFILE.isFeatureEnabled()) {
            throw FeatureRegistry.unsupportedException();
        }
        return profileStoreBoundary.getAllProfileNames();
    }

    @Override
    public androidx.webkit.Profile getOrCreateProfile(String name) {
        if (!FeatureRegistry.PROFILE.isFeatureEnabled()) {
            throw FeatureRegistry.unsupportedException();
        }
        // Always wraps the returned handle, whereas getProfile maps a null handle to a null
        // result.
        return new ReflectUtil(
                BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                        ProfileBoundaryInterface.class,
                        profileStoreBoundary.getOrCreateProfile(name)));
    }

    @Override
    public androidx.webkit.Profile getProfile(String name) {
        if (!FeatureRegistry.PROFILE.isFeatureEnabled()) {
            throw FeatureRegistry.unsupportedException();
        }
        // A null handle means no profile has that name, so null is returned instead of a wrapper.
        InvocationHandler profile = profileStoreBoundary.getProfile(name);
        return (profile != null)
                ? new ReflectUtil(
                BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                        ProfileBoundaryInterface.class, profile))
                : null;
    }
}
