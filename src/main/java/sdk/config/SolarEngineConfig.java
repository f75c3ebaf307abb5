/*
 * Holds SDK settings copied once from a Builder whose public fields callers set directly before
 * calling build(). The constructor reads each builder field, mostly through the Builder's static
 * getters, so a config keeps the values present at build time. Primitive flags are copied, while
 * the two lists, the RemoteConfig, the trust manager and the hostname verifier are shared
 * references to the builder's objects. Some fields are final and fixed after construction; others
 * stay public and mutable, and a few of those have setters. The listener is never taken from the
 * builder and stays null until setListener is called.
 */
package sdk.config;

import com.reyun.solar.engine.config.RemoteConfig;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

import sdk.domain.CustomDomain;

public final class SolarEngineConfig {

    /**
     * Fixed once built; enableDebug() is the only builder method that turns it on, unlike
     * debugModel, which also has a setter here.
     */
    public final boolean debug;
    /**
     * The initializers on this and the other non-final flags are overwritten by the constructor,
     * so the builder's defaults are the ones that take effect.
     */
    public boolean debugModel = false;
    public boolean enable2GReporting = false;
    public boolean enableIPV6Address = true;
    public boolean gdprArea = false;
    public final boolean coppaEnabled;
    public final boolean kidsAppEnabled;
    public final boolean adPersonalizationEnabled;
    public final boolean adUserDataEnabled;
    public final String fbAppId;

    /**
     * Raw List that is the builder's own list instance, or null when the builder never set one.
     */
    public final List autoTrackEventTypeList;
    /**
     * Null when the builder supplied none; getRemoteConfig() fills it in on its first call.
     */
    public RemoteConfig remoteConfig;
    public final boolean enableDeferredDeeplink;
    public final boolean supportMultiProcess;
    public boolean oaidEnabled = true;
    public boolean androidIdEnabled = true;
    public boolean imeiEnabled = true;
    public final List partners;
    /**
     * Boxed Boolean with three states: null when the builder never set it, otherwise true or
     * false.
     */
    public final Boolean disableOAIDRetry;
    public final Boolean disableGAIDRetry;
    public final X509TrustManager trustManager;
    public final HostnameVerifier hostnameVerifier;
    /**
     * Not part of the builder; null until setListener is called.
     */
    public ConfigCallback listener;

    /**
     * No value is checked or defaulted here, so a null from the builder passes straight through,
     * and the builder may be reused after this returns.
     */
    public SolarEngineConfig(Builder builder) {

        debug = Builder.getDebug(builder);

        trustManager = Builder.getTrustManager(builder);
        hostnameVerifier = Builder.getHostnameVerifier(builder);

        debugModel = Builder.getDebugModel(builder);
        enable2GReporting = Builder.getEnable2GReporting(builder);
        enableIPV6Address = Builder.getEnableIPV6Address(builder);
        autoTrackEventTypeList = Builder.getAutoTrackEventTypeList(builder);

        gdprArea = Builder.getGDPRArea(builder);

        coppaEnabled = builder.coppaEnabled;

        remoteConfig = Builder.getRemoteConfig(builder);

        kidsAppEnabled = builder.kidsAppEnabled;

        adPersonalizationEnabled = Builder.getAdPersonalizationEnabled(builder);

        adUserDataEnabled = Builder.getAdUserDataEnabled(builder);

        fbAppId = builder.fbAppId;

        enableDeferredDeeplink = builder.enableDeferredDeeplink;

        supportMultiProcess = Builder.getSupportMultiProcess(builder);

        oaidEnabled = Builder.getOaidEnabled(builder);

        androidIdEnabled = Builder.getAndroidIdEnabled(builder);

        imeiEnabled = Builder.getImeiEnabled(builder);

        partners = Builder.getPartners(builder);

        disableOAIDRetry = Builder.getDisableOAIDRetry(builder);
        disableGAIDRetry = Builder.getDisableGAIDRetry(builder);
    }

    public boolean isEnableIPV6Address() {
        return this.enableIPV6Address;
    }

    public boolean isEnableDeferredDeeplink() {
        return enableDeferredDeeplink;
    }

    // Lazily creates a default remote config when none was supplied.
    public RemoteConfig getRemoteConfig() {
        // Storing the new instance means later calls, and toString, see this same object rather
        // than a fresh default each time.
        if (this.remoteConfig == null) {
            this.remoteConfig = new RemoteConfig();
        }
        return this.remoteConfig;
    }

    public boolean isAndroidIDEnabled() {
        return this.androidIdEnabled;
    }

    public List getPartners() {
        return partners;
    }

    public boolean isGDPRArea() {
        return gdprArea;
    }

    public boolean isOAIDEnabled() {
        return oaidEnabled;
    }

    /**
     * Returns null when the builder never set the value; unboxing that result directly into a
     * boolean throws NullPointerException.
     */
    public Boolean isDisableGAIDRetry() {
        return disableGAIDRetry;
    }

    /**
     * Same null case as isDisableGAIDRetry: null when the builder left the field unset.
     */
    public Boolean isDisableOAIDRetry() {
        return disableOAIDRetry;
    }


    public boolean isCoppaEnabled() {
        return coppaEnabled;
    }

    public ConfigCallback getListener() {
        return listener;
    }

    public String getFbAppId() {
        return fbAppId;
    }

    public boolean isKidsAppEnabled() {
        return kidsAppEnabled;
    }

    // No custom domain is ever configured.
    public CustomDomain getCustomDomain() {
        return null;
    }

    public boolean isImeiEnabled() {
        return imeiEnabled;
    }

    /**
     * Changes only this config's copy; the builder and any other config built from it keep their
     * own value.
     */
    public void setEnable2GReporting(boolean enable2GReporting) {
        this.enable2GReporting = enable2GReporting;
    }

    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    public boolean isDebugModel() {
        return this.debugModel;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Overrides the value taken from the builder for this config only.
     */
    public void setGDPRArea(boolean gdprArea) {
        this.gdprArea = gdprArea;
    }

    public void setDebugModel(boolean debugModel) {
        this.debugModel = debugModel;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setListener(ConfigCallback listener) {
        this.listener = listener;
    }

    public boolean isEnable2GReporting() {
        return enable2GReporting;
    }

    public boolean isAdUserDataEnabled() {
        return adUserDataEnabled;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through getters, so remoteConfig shows null until
        // getRemoteConfig() has been called, and customDomain is always printed as null to match
        // getCustomDomain(). The listener, trust manager and hostname verifier are left out.
        return "SolarEngineConfig{" +
                "debug=" + debug +
                ", isDebugModel=" + debugModel +
                ", isEnable2GReporting=" + enable2GReporting +
                ", enableIPV6Address=" + enableIPV6Address +
                ", isGDPRArea=" + gdprArea +
                ", isCoppaEnabled=" + coppaEnabled +
                ", isKidsAppEnabled=" + kidsAppEnabled +
                ", adPersonalizationEnabled=" + adPersonalizationEnabled +
                ", adUserDataEnabled=" + adUserDataEnabled +
                ", enableDeferredDeeplink=" + enableDeferredDeeplink +
                ", isSupportMultiProcess=" + supportMultiProcess +
                ", isOAIDEnabled=" + oaidEnabled +
                ", isAndroidIDEnabled=" + androidIdEnabled +
                ", isImeiEnabled=" + imeiEnabled +
                ", isDisableOAIDRetry=" + disableOAIDRetry +
                ", isDisableGAIDRetry=" + disableGAIDRetry +
                ", fbAppID='" + fbAppId + '\'' +
                ", customDomain=" + null +
                ", autoTrackEventTypeList=" + autoTrackEventTypeList +
                ", remoteConfig=" + remoteConfig +
                ", partners=" + partners +
                '}';
    }

    /**
     * Mutable holder whose public fields callers assign directly; apart from enableDebug() it has
     * no setters. Its field defaults become the config's defaults, for example oaidEnabled true
     * and gdprArea false.
     */
    public static final class Builder {
        public boolean debug = false;
        public boolean debugModel = false;
        public boolean gdprArea = false;
        public boolean enableIPV6Address = true;
        public boolean kidsAppEnabled = false;
        public boolean adUserDataEnabled = false;
        public boolean coppaEnabled = false;
        public boolean adPersonalizationEnabled = false;
        /**
         * Defaults to null, which toString renders as fbAppID='null'.
         */
        public String fbAppId;
        public boolean enable2GReporting = false;
        /**
         * Has no initializer, so it defaults to false like any Java boolean field.
         */
        public boolean enableDeferredDeeplink;
        public boolean supportMultiProcess = false;
        public boolean oaidEnabled = true;
        public boolean androidIdEnabled = true;
        public boolean imeiEnabled = true;
        public List autoTrackEventTypeList;
        /**
         * Null by default; the config stores whatever reference this holds at build time.
         */
        public List partners = null;
        public Boolean disableOAIDRetry;
        public Boolean disableGAIDRetry;
        public X509TrustManager trustManager;
        public HostnameVerifier hostnameVerifier;
        public RemoteConfig remoteConfig;

        /**
         * Returns this so the call can be chained before build().
         */
        public Builder enableDebug() {
            this.debug = true;
            return this;
        }

        /**
         * Each call makes a new config; configs built from the same builder share its list and
         * RemoteConfig objects, so changing those objects affects all of them.
         */
        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }

        /**
         * This and the static getters below only read the matching field; the config constructor
         * uses them to copy values.
         */
        public static boolean getDebug(Builder builder) {
            return builder.debug;
        }

        public static HostnameVerifier getHostnameVerifier(Builder builder) {
            return builder.hostnameVerifier;
        }

        public static X509TrustManager getTrustManager(Builder builder) {
            return builder.trustManager;
        }

        public static RemoteConfig getRemoteConfig(Builder builder) {
            return builder.remoteConfig;
        }

        public static boolean getDebugModel(Builder builder) {
            return builder.debugModel;
        }

        public static boolean getEnable2GReporting(Builder builder) {
            return builder.enable2GReporting;
        }

        public static boolean getEnableIPV6Address(Builder builder) {
            return builder.enableIPV6Address;
        }

        public static boolean getGDPRArea(Builder builder) {
            return builder.gdprArea;
        }

        public static boolean getAdPersonalizationEnabled(Builder builder) {
            return builder.adPersonalizationEnabled;
        }

        public static boolean getAdUserDataEnabled(Builder builder) {
            return builder.adUserDataEnabled;
        }

        public static boolean getSupportMultiProcess(Builder builder) {
            return builder.supportMultiProcess;
        }

        public static boolean getOaidEnabled(Builder builder) {
            return builder.oaidEnabled;
        }

        public static boolean getAndroidIdEnabled(Builder builder) {
            return builder.androidIdEnabled;
        }

        public static boolean getImeiEnabled(Builder builder) {
            return builder.imeiEnabled;
        }

        public static List getPartners(Builder builder) {
            return builder.partners;
        }

        public static Boolean getDisableOAIDRetry(Builder builder) {
            return builder.disableOAIDRetry;
        }

        public static Boolean getDisableGAIDRetry(Builder builder) {
            return builder.disableGAIDRetry;
        }

        /**
         * Returns the builder's list itself, not a copy.
         */
        public static List getAutoTrackEventTypeList(Builder builder) {
            return builder.autoTrackEventTypeList;
        }
    }
}
