package app.profile;

import android.os.Build;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Each constructed feature adds itself to one shared set, so getAllFeatures covers every instance
 * of every subclass created so far.
 */
public abstract class BoundaryFeature implements LazyValue {

    private final String name;
    private final String featureKey;

    private static final Set instances = new HashSet<>();


    BoundaryFeature(String name, String key) {
        this.name = name;
        this.featureKey = key;
        // equals is not overridden, so two features with the same name and key are both kept.
        instances.add(this);
    }

    public static Set getAllFeatures() {
        // The view is read-only but still reflects features registered after this call.
        return Collections.unmodifiableSet(instances);
    }

    @Override
    public boolean isSupported() {
        // The device check runs first. When the API level alone is enough, the WebView feature
        // list is not read, and FeatureNames is not loaded.
        return isAvailableOnDevice() || isFeatureEnabled();
    }

    /**
     * return true if the WebView reports the feature key as supported.
     */
    public boolean isFeatureEnabled() {
        // Only the key given to the constructor is looked up; the name plays no part.
        return BoundaryInterfaceReflectionUtil.containsFeature(
                FeatureNames.featureNames, featureKey);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Return true if the feature is available on this device without relying on the WebView's
     * reported feature list.
     */
    public abstract boolean isAvailableOnDevice();

    /**
     * A Feature that is available on devices running Android API 33 and above.
     */
    public abstract static class Api33Feature extends BoundaryFeature {

        Api33Feature(String name, String key) {
            super(name, key);
        }

        @Override
        public final boolean isAvailableOnDevice() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        }
    }

    /**
     * A Feature that is available on devices running Android API 29 and above.
     */
    public static class Api29Feature extends BoundaryFeature {

        Api29Feature(String name, String key) {
            super(name, key);
        }

        @Override
        public final boolean isAvailableOnDevice() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
    }

    /**
     * A Feature that is available on devices running Android API 28 and above.
     */
    public static class Api28Feature extends BoundaryFeature {

        Api28Feature(String name, String key) {
            super(name, key);
        }

        @Override
        public final boolean isAvailableOnDevice() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        }
    }

    /**
     * A Feature that is available on devices running Android API 27 and above.
     */
    public static class Api27Feature extends BoundaryFeature {

        Api27Feature(String name, String key) {
            super(name, key);
        }

        @Override
        public final boolean isAvailableOnDevice() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
        }
    }

    /**
     * A Feature that is always treated as available on the device.
     */
    public static class AlwaysSupportedFeature extends BoundaryFeature {

        AlwaysSupportedFeature(String name, String key) {
            super(name, key);
        }

        @Override
        public final boolean isAvailableOnDevice() {
            return true;
        }
    }


    public static class AlwaysSupportedFeatureB extends BoundaryFeature {

        AlwaysSupportedFeatureB(String name, String key) {
            super(name, key);
        }

        @Override
        public final boolean isAvailableOnDevice() {
            return true;
        }
    }


    public static class AlwaysSupportedFeatureC extends BoundaryFeature {

        AlwaysSupportedFeatureC(String name, String key) {
            super(name, key);
        }

        @Override
        public final boolean isAvailableOnDevice() {
            return true;
        }
    }


    /**
     * A Feature that is supported only when the WebView reports it.
     */
    public static class NeverSupportedFeature extends BoundaryFeature {

        NeverSupportedFeature(String name, String key) {
            super(name, key);
        }

        @Override
        public final boolean isAvailableOnDevice() {
            // With this false, isSupported is the same as isFeatureEnabled.
            return false;
        }
    }

    /**
     * The factory's feature array is copied into this set once, on the first read of featureNames.
     * Later changes in the factory are not seen.
     */
    private abstract static class FeatureNames {
        // Feature names reported by the WebView factory, loaded lazily on first use.
        static final Set featureNames =
                new HashSet<>(Arrays.asList(EventDispatcher.getFactory().getWebViewFeatures()));
    }
}
