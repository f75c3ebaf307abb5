/*
 * Checks which ad network adapters and network libraries are packaged into the app.
 * checkChannelName turns a network display name into a bean that holds its package pair and
 * appends it to the shared static list. integrationChecking then walks every class name in the
 * app's dex file, marks each bean whose adapter class or network package it finds, and reads
 * version strings by creating the adapter reflectively. integrationList hands that list out
 * afterwards, so names must be registered before the scan. showTestTools separately checks the app
 * id and the library version before opening the tools screen.
 */
package com.tradplus.meditaiton.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tradplus.ads.base.TradPlus;
import com.tradplus.ads.base.adapter.TPInitMediation;
import com.tradplus.meditaiton.ToolsActivity;
import com.tradplus.meditaiton.task.TPTaskManager;

import dalvik.system.DexFile;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ImportSDKUtil {

    /**
     * Shared by all callers and never cleared here. checkChannelName appends to it, the scan in
     * integrationChecking updates its beans in place, and integrationList returns this same list.
     */
    public static List<IntegrateUtils.IntergrateBean> intergrateBeanList = new ArrayList<>();
    private static ImportSDKUtil instance;
    private static Context mContext;
    private String channalName;
    public static final String TAG = "ImportSDK ";
    /**
     * Holds the dex entries of the scan in progress and is reassigned by every integrationChecking
     * run.
     */
    public static Enumeration<String> enumeration;
    private static boolean hasMetaData = true;
    private static boolean hasMeta;

    public interface IntergrateListener {
        void onSuccess();
    }

    /**
     * Maps a display name to its package constant by exact, case-sensitive match, so a name with
     * no case leaves setPackage uncalled. Each call appends a new bean, even for a name already
     * registered.
     */
    public static void checkChannelName(String component, Context context) {
        IntegrateUtils.IntergrateBean intergrateBean = new IntegrateUtils.IntergrateBean();
        switch (component) {
            case "AppLovin":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_APPLOVIN);
                break;
            case "ChartBoost":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_CHARTBOOST);
                break;
            case "zMaticoo":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_ZMATICOO);
                break;
            case "InMobi":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_INMOBI);
                break;
            case "TapTap":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_TAPTAP);
                break;
            case "IronSource":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_IRONSOURCE);
                break;
            case "Tapjoy":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_TAPJOY);
                break;
            case "Fyber":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_FYBER);
                break;
            case "Algorix":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_ALGORIX);
                break;
            case "Columbus":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_COLUMBUS);
                break;
            case "UnityAds":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_UNITY);
                break;
            case "AppNext":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_APPNEXT);
                break;
            case "Smaato":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_SMAATO);
                break;
            case "Yandex":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_YANDEX);
                break;
            case "Google Admob":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_GOOGLE);
                break;
            case "Vungle":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_VUNGLE);
                break;
            case "AdColony":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_ADCOLONY);
                break;
            case "Mintegral":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_MTG);
                break;
            case "Bigo":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_BIGO);
                break;
            case "StartApp":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_STARTAPP);
                break;
            case "Yso":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_YSO);
                break;
            case "Helium":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_HELIUM);
                break;
            case "Pangle":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_PANGLE);
                break;
            case "Meta":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_FACEBOOK);
                break;
            case "KwaiAds":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_KWAIADS);
                break;
            case "Beizi":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_BEIZI);
                break;
            case "Sigmob":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_SIGMOB);
                break;
            case "MyTarget":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_MYTARGET);
                break;
            case "Maio":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_MAIO);
                break;
            case "Google AdManager":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_GAM);
                break;
            case "Kidzo":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_KIDOZ);
                break;
            case "Ogury":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_OGURY);
                break;
            case "BeesAds":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_BEESADS);
                break;
            case "Criteo":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_CRITEO);
                break;
            case "Vivo":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_VIVO);
                break;
            case "Tencent":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_GDT);
                break;
            case "TanX":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_TANX);
                break;
            case "Baidu":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_BAIDU);
                break;
            case "Oppo":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_OPPO);
                break;
            case "Mimo":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_MIMO);
                break;
            case "TaurusX":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_TAURUSX);
                break;
            case "Verve":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_VERVE);
                break;
            case "Awesome":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_AWESOME);
                break;
            case "Kuaishou":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_KUAISHOU);
                break;
            case "Amazon":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_AMAZON);
                break;
            case "Toutiao":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_CSJ);
                break;
            case "Honor":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_HONOR);
                break;
            case "Huawei":
                intergrateBean.setPackage(component, IntegrateUtils.NetworkIntegratePackage.PACKAGE_HUAWEI);
                break;

        }

        // Only beans that received a package are kept, so for entries added here the scan can rely
        // on getNetworkIntegratePackage being non-null.
        if (intergrateBean.getNetworkIntegratePackage() != null) {
            intergrateBeanList.add(intergrateBean);
        }
    }

    public static void integrationChecking(Context context, IntergrateListener listener) {
        mContext = context;
        Log.i(TAG, "start integration Checking: ");
        // The scan is handed to TPTaskManager's run_proxy instead of running inline. The listener
        // is called from inside that task once the scan ends.
        TPTaskManager.getInstance().run_proxy(new Runnable() {
            @Override
            public void run() {
                try {
                    // Opens the app's own code file so every class name packaged in it can be
                    // listed, including adapter and network classes that have never been loaded.
                    DexFile dexFile = new DexFile(context.getPackageCodePath());
                    enumeration = dexFile.entries();
                    Log.i(TAG, "run: ");
                    while (enumeration.hasMoreElements()) {
                        String className = enumeration.nextElement();
                        // For each class name the beans are tried in list order, and the loop
                        // breaks at the first bean that gets marked. One class name therefore
                        // marks at most one bean.
                        for (int i = 0; i < intergrateBeanList.size(); i++) {
                            // value is "<adapter class>@<network package>"
                            String[] component = intergrateBeanList.get(i).getNetworkIntegratePackage().getValue().split("@");
                            // An exact match on the adapter class marks the adapter as present,
                            // and the isHasTP test means only the first match per bean does the
                            // reflective work. If the bean is already marked, the else branch
                            // still tests the same name against the network package.
                            if (className.equals(component[0]) && intergrateBeanList.get(i).isHasTP() == false) {
                                intergrateBeanList.get(i).setHasTP(true);
                                Log.i(TAG, "setHasTP i : " + i + ",className :" + className);
                                try {
                                    // The adapter is created through its no-argument constructor
                                    // only to read its version strings. Null means creation
                                    // failed, which leaves the versions unset while the adapter
                                    // stays marked present.
                                    TPInitMediation tpInitMediation = create(className);
                                    if (tpInitMediation != null) {
                                        String networkVersionName = tpInitMediation.getNetworkVersionName();
                                        String adapterVersionCode = tpInitMediation.getAdapterVersionCode();
                                        String networkVersionCode = tpInitMediation.getNetworkVersionCode();
                                        String adapterVersion = tpInitMediation.printAdapterVersion();
                                        Log.i(TAG, "========== " + "networkVersionName:" + networkVersionName + ", adapterVersionCode: " + adapterVersionCode + ", networkVersionCode: " + networkVersionCode);
                                        // A null version string keeps whatever value the bean
                                        // already holds. The same holds for the two checks below.
                                        if (adapterVersionCode != null) {
                                            intergrateBeanList.get(i).setAdapterCode(adapterVersionCode);
                                        }
                                        if (networkVersionCode != null) {
                                            intergrateBeanList.get(i).setNetworkCode(networkVersionCode);
                                        }
                                        if (adapterVersion != null) {
                                            intergrateBeanList.get(i).setNetworkAdapter(adapterVersion);
                                        }

                                    }
                                    break;
                                } catch (Throwable t) {
                                    // Any failure while reading versions still ends the inner
                                    // loop, with the adapter already marked present.
                                    break;
                                }
                            } else if (className.contains(component[1]) && intergrateBeanList.get(i).isHasNW() == false) {
                                intergrateBeanList.get(i).setHasNW(true);
                                Log.i(TAG, "setHasNW i : " + i + ",className :" + className);
                                break;
                            }
                        }
                    }
                    // Closing the dex file and calling the listener happen only when the whole
                    // scan finishes without an exception.
                    dexFile.close();
                    listener.onSuccess();
                } catch (Exception e) {
                    Log.e(TAG, "e----" + e.getLocalizedMessage());
                }
            }
        });

    }

    /**
     * Reads the app's manifest meta-data and returns true only when the SDK key entry read below
     * is a non-empty string. A missing package entry, absent meta-data or an empty value all give
     * false, with a log line showing the expected manifest entry.
     */
    protected static boolean checkMetaData(Context context) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appLovinSdkKey = (ai == null || ai.metaData == null) ? null : ai.metaData.getString("applovin.sdk.key");
        if (TextUtils.isEmpty(appLovinSdkKey)) {
            Log.i(TAG, "Your 'AndroidManifest.xml' Missing \n" +
                    "<meta-data\n" +
                    "      android:name=\"applovin.sdk.key\"\n" +
                    "      android:value=\"YOUR SDK KEY\" />");
            return false;
        }

        return true;
    }

    /**
     * Wraps internalCreate so that any error is printed and turned into null. This covers a
     * missing class, a class that is not a TPInitMediation and a missing no-argument constructor.
     * The method is synchronized on the class.
     */
    private synchronized static TPInitMediation create(String className) {
        try {
            return internalCreate(className);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    private static TPInitMediation internalCreate(String className)
            throws Exception {
        // asSubclass throws ClassCastException, before any instance is made, when the named class
        // does not extend or implement TPInitMediation.
        Class<? extends TPInitMediation> mediationClass = Class.forName(className).asSubclass(TPInitMediation.class);
        Constructor<?> constructor = mediationClass.getDeclaredConstructor();
        // setAccessible lets a private or package-private no-argument constructor be used.
        constructor.setAccessible(true);
        return (TPInitMediation) constructor.newInstance();
    }


    /**
     * Returns the shared list itself, not a copy. When nothing was registered it returns null
     * rather than an empty list, so callers must check for null.
     */
    public static List<IntegrateUtils.IntergrateBean> integrationList() {
        if (intergrateBeanList.size() > 0) {
            return intergrateBeanList;
        }
        return null;
    }


    /**
     * Created lazily on the first call and then reused. The static methods do not touch this
     * instance.
     */
    public static ImportSDKUtil getInstance() {
        if (instance == null) {
            instance = new ImportSDKUtil();
        }
        return instance;
    }

    /**
     * The guards run in order. An empty or null app id throws first. Then the version check runs
     * only if the library reports a non-empty version, and a version below the minimum throws.
     * Only after both pass is ToolsActivity started, with the id under the "app_id" extra.
     */
    public void showTestTools(Context context, String appId) {

        if (TextUtils.isEmpty(appId)) {
            throw new NullPointerException("AppId cannot be null!必须传入APPID");
        } else {
            String tradPlusVersion = TradPlus.getTradPlusVersion();
            if (!TextUtils.isEmpty(tradPlusVersion)) {
                // Anything below 9.0.0.1 is rejected, compared part by part.
                if (isBelowMinVersion(tradPlusVersion)) {
                    throw new NullPointerException("Tools工具版本和SDK版本不兼容，需更新TPSDK到V9.0.0.1");
                }
            }
        }

        Intent intent = new Intent(context, ToolsActivity.class);
        intent.putExtra("app_id", appId);
        context.startActivity(intent);
    }

    private static boolean isBelowMinVersion(String version) {
        String[] parts = version.split("\\.");
        long[] min = {9, 0, 0, 1};
        for (int i = 0; i < min.length; i++) {
            // The regex drops everything from the first non-digit on, so "3rc1" becomes "3" and
            // "rc1" becomes empty, which is then read as 0.
            String digits = i < parts.length ? parts[i].replaceAll("\\D.*$", "") : "";
            long v = digits.isEmpty() ? 0 : Long.parseLong(digits);
            if (v != min[i]) {
                return v < min[i];
            }
        }
        // Reaching here means all four parts equal the minimum, which is allowed. Parts beyond the
        // fourth are never read, so "9.0.0.1.5" also passes.
        return false;
    }
}
