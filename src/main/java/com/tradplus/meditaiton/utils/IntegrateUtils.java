/*
 * Describes how one ad network is integrated. IntergrateBean carries a display name, one
 * NetworkIntegratePackage constant, two flags for whether the network SDK and the adapter were
 * found, and two code strings, and it is Serializable so it can be written with Java
 * serialization. NetworkIntegratePackage gives each network one string that joins an adapter
 * init-manager class name and an SDK package or class name with '@'. setPackage ties a name to its
 * enum constant, while the flags and codes are filled by separate setters, and
 * LinearIntergrateAdapter reads them to render one status row per bean.
 */
package com.tradplus.meditaiton.utils;

import java.io.Serializable;

public class IntegrateUtils {


   private static  final String  tp_package ="com.tradplus.ads";

    public static class IntergrateBean implements Serializable {

        /**
         * Starts true and changes only through setHasMeta.
         */
        private  boolean hasMeta = true;
        /**
         * The enum constant whose '@'-joined value names this network's adapter class and SDK
         * package; it stays null until setPackage or setNetworkIntegratePackage is called.
         */
        private  NetworkIntegratePackage networkIntegratePackage;
        /**
         * LinearIntergrateAdapter reads this as 'SDK present': when it is true without hasTP, the
         * row shows 'SDK Found' and 'Missing Adapter' in red.
         */
        private  boolean hasNW;
        /**
         * The adapter counterpart of hasNW: alone it yields 'Adapter Found' with 'Missing SDK' in
         * red, and together with hasNW both version strings are shown.
         */
        private  boolean hasTP;
        private  String nwName;
        /**
         * adapterCode and networkCode reach the row's version fields only when hasNW and hasTP are
         * both true.
         */
        private  String adapterCode;
        private  String networkCode;
        private  String networkAdapter;



        public String getAdapterCode() {
            return adapterCode;
        }

        public String getNetworkAdapter() {
            return networkAdapter;
        }

        public String getNetworkCode() {
            return networkCode;
        }

        public NetworkIntegratePackage getNetworkIntegratePackage() {
            return networkIntegratePackage;
        }

        public String getNwName() {
            return nwName;
        }

        public boolean isHasMeta() {
            return hasMeta;
        }

        public boolean isHasNW() {
            return hasNW;
        }

        public boolean isHasTP() {
            return hasTP;
        }

        public void setAdapterCode(String adapterCode) {
            this.adapterCode = adapterCode;
        }

        public void setHasMeta(boolean hasMeta) {
            this.hasMeta = hasMeta;
        }

        public void setHasNW(boolean hasNW) {
            this.hasNW = hasNW;
        }

        public void setHasTP(boolean hasTP) {
            this.hasTP = hasTP;
        }

        public void setNetworkAdapter(String networkAdapter) {
            this.networkAdapter = networkAdapter;
        }

        public void setNetworkCode(String networkCode) {
            this.networkCode = networkCode;
        }

        public void setNetworkIntegratePackage(NetworkIntegratePackage networkIntegratePackage) {
            this.networkIntegratePackage = networkIntegratePackage;
        }

        public void setNwName(String nwName) {
            this.nwName = nwName;
        }

        /**
         * Sets the display name and the enum constant in one call; the found flags and the codes
         * are left as they were, so they must be set separately.
         */
        public void setPackage(String nwName ,NetworkIntegratePackage networkIntegratePackage){
            this.nwName = nwName;
            this.networkIntegratePackage =networkIntegratePackage;
        }

    }

	/**
	 * Each value has the form 'adapterClass@package': the part before '@' is a class name under
	 * com.tradplus, and the part after is a package or fully qualified class name such as
	 * com.google.android.gms.ads.
	 */
	public enum NetworkIntegratePackage {

        PACKAGE_ADCOLONY("com.tradplus.ads.adcolony.AdColonyInitManager@com.adcolony.sdk"),
        PACKAGE_ALGORIX("com.tradplus.ads.algorix.AlgorixInitManager@com.alxad.api"),
        PACKAGE_APPLOVIN("com.tradplus.ads.applovin.carouselui.adapter.AppLovinInitManager@com.applovin.sdk"),
        PACKAGE_APPNEXT("com.tradplus.appnext.AppNextInitManager@com.appnext"),
        PACKAGE_AWESOME("com.tradplus.ads.awesome.AwesomeInitManager@tv.superawesome.sdk"),
        PACKAGE_BEIZI("com.tradplus.ads.beizi.BeiziInitManager@com.beizi.fusion"),
        PACKAGE_BIGO("com.tradplus.ads.bigo.BigoInitManager@sg.bigo.ads"),
        PACKAGE_BAIDU("com.tradplus.ads.baidu.BaiduInitManager@com.baidu.mobads.sdk.api"),
        PACKAGE_CHARTBOOST("com.tradplus.ads.chartboostx.CBInitManager@com.chartboost.sdk"),
        PACKAGE_CRITEO("com.tradplus.criteo.CriteoInitManager@com.criteo.publisher.Criteo"),
        PACKAGE_FACEBOOK("com.tradplus.ads.facebook.FacebookInitManager@com.facebook.ads"),
        PACKAGE_UNITY("com.tradplus.ads.unity.adapter.UnityAdsInitManager@com.unity3d.ads"),
        PACKAGE_FYBER("com.tradplus.ads.fyber.FyberInitManager@com.fyber.inneractive.sdk"),
        /**
         * GOOGLE and GAM share the same text after '@' and differ only in the class before it, so
         * the part after '@' alone does not tell them apart.
         */
        PACKAGE_GOOGLE("com.tradplus.ads.google.GoogleInitManager@com.google.android.gms.ads"),
        PACKAGE_GAM("com.tradplus.ads.google.AdManagerInit@com.google.android.gms.ads"),
        PACKAGE_HELIUM("com.tradplus.ads.helium.HeliumInitManager@com.chartboost.chartboostmediationsdk.ad"),
        PACKAGE_HUAWEI("com.tradplus.ads.huawei.HuaweiInitManager@com.huawei.hms.ads.HwAds"),
        PACKAGE_INMOBI("com.tradplus.ads.inmobix.InmobiInitManager@com.inmobi.sdk.InMobiSdk"),
        PACKAGE_IRONSOURCE("com.tradplus.ads.ironsource.IronSourceInitManager@com.ironsource.mediationsdk"),
        PACKAGE_KIDOZ("com.tradplus.ads.kidoz.KidozInitManager@com.kidoz.sdk.api.KidozSDK"),
        PACKAGE_KUAISHOU("com.tradplus.ads.kwad_ads.KuaishouInitManager@com.kwad.sdk.api.KsAdSDK"),
        PACKAGE_MAIO("com.tradplus.ads.maio.MaioInitManager@jp.maio.sdk.android.MaioAds"),
        PACKAGE_MIMO("com.tradplus.ads.mimo.MimoInitManager@com.miui.zeus.mimo.sdk"),
        PACKAGE_MTG("com.tradplus.ads.mintegral.MintegralInitManager@com.mbridge.msdk.MBridgeSDK"),
        PACKAGE_MYTARGET("com.tradplus.mytarget.MyTargetInitManager@com.my.target.ads"),
        PACKAGE_OGURY("com.tradplus.ads.ogury.OguryInitManager@com.ogury.sdk.Ogury"),
        PACKAGE_SIGMOB("com.tradplus.ads.sigmob.SigmobInitManager@com.sigmob.windad"),
        PACKAGE_SMAATO("com.tradplus.ads.smaato.SmaatoInitManager@com.smaato.sdk.core.SmaatoSdk"),
        PACKAGE_STARTAPP("com.tradplus.startapp.StartAppInitManager@com.startapp.sdk.adsbase.StartAppSDK"),
        PACKAGE_TAPTAP("com.tradplus.ads.taptap.TapTapInitManager@com.tapsdk.tapad"),
        PACKAGE_TAPJOY("com.tradplus.ads.tapjoy.TapjoyInitManager@com.tapjoy"),
        PACKAGE_CSJ("com.tradplus.ads.toutiao.ToutiaoInitManager@com.ss.android"),
        PACKAGE_PANGLE("com.tradplus.ads.fpangolin.PangleInitManager@com.pgl.ssdk"),
        PACKAGE_GDT("com.tradplus.ads.txadnet.TencentInitManager@com.qq.e.comm.managers"),
        PACKAGE_VERVE("com.tradplus.ads.verve.VerveInitManager@net.pubnative.lite.sdk.HyBid"),
        PACKAGE_VUNGLE("com.tradplus.ads.vungle.VungleInitManager@com.vungle.ads"),
        PACKAGE_YANDEX("com.tradplus.ads.yandex.YandexInitManager@com.yandex.mobile.ads.common.MobileAds"),
        PACKAGE_ZMATICOO("com.tradplus.ads.maticoo.MaticooInitManager@com.maticoo.sdk.core.MaticooAds"),
        PACKAGE_KWAIADS("com.tradplus.ads.kwai.KwaiInitManager@com.kwai.network.sdk"),
        PACKAGE_TAURUSX("com.tradplus.ads.taurusx.TaurusxInitManager@com.taurusx.tax.api"),

        PACKAGE_YSO("com.tradplus.ads.yso.YsoInitManager@com.ysocorp.ysonetwork"),
        PACKAGE_COLUMBUS("com.tradplus.ads.columbus.ColumbusInitManager@com.zeus.gmc.sdk.mobileads.columbus"),

        PACKAGE_BEESADS("com.tradplus.ads.beesads.BeesadsInitManager@com.beesads.sdk"),
        PACKAGE_AMAZON("com.tradplus.ads.amazon.AmazonInitManager@com.amazon.device.ads"),
        PACKAGE_TANX("com.tradplus.ads.tanx.TaxInitManager@com.alimm.tanx.core"),
        PACKAGE_VIVO("com.tradplus.ads.vivo.VivoInitManager@com.vivo.mobilead"),
        PACKAGE_OPPO("com.tradplus.ads.oppo.OppoInitManager@com.heytap.msp.mobad.api"),
        PACKAGE_HONOR("com.tradplus.ads.honor.HonorInitManager@com.hihonor.adsdk.base");


        private final String value;

        /**
         * Enum constructors are implicitly private; each constant's value is fixed here and never
         * reassigned.
         */
        private NetworkIntegratePackage(String value) {
            this.value = value;
        }

        /**
         * Returns the whole '@'-joined string; splitting it into its two parts is left to the
         * caller.
         */
        public String getValue() {
            return value;
        }

    }



}
