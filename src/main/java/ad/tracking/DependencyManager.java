/*
 * Gates event reporting on named readiness dependencies: advertising IDs, install referrers, user
 * agent, app set ID, install send and track state, remote config and deferred deeplink. init must
 * run first. It registers one shared instance per name, with a starting ready flag taken from
 * cached preferences and SDK state. It then parses an embedded JSON config that gives each event
 * the instances listed under the "vg" or "vg_debug" key, plus a report type. Each event map holds
 * the same objects as the registry, so when noticeDependencyReady or a waitForDependency timer
 * marks a name ready, every event holding that name sees the change.
 */
package ad.tracking;

import android.text.TextUtils;

import com.reyun.solar.engine.tracker.EventType;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import app.appset.AppSetIdManager;
import app.log.Logger;
import oaid.OaidManager2;
import org.json.JSONArray;
import org.json.JSONObject;

public class DependencyManager {
    /**
     * Registry keyed by dependency name, holding one BaseDependency per name. The map is
     * raw-typed, so reads cast to BaseDependency. Both registerDependencies and the resolve
     * helpers write here, and noticeDependencyReady looks names up only here.
     */
    public final ConcurrentHashMap dependencies = new ConcurrentHashMap();
    /**
     * Report type per event name. parseConfig fills it only for config entries whose "type" is
     * "event", and getReportType falls back to 2 for any name missing here.
     */
    public final ConcurrentHashMap<String, Integer> reportTypes = new ConcurrentHashMap();
    /**
     * Per-event dependency sets: each event name maps to a map from dependency name to the shared
     * registry instance. An event whose config has no array for the active key gets no entry at
     * all.
     */
    public final ConcurrentHashMap<String, ConcurrentHashMap<String, BaseDependency>> eventDependencies = new ConcurrentHashMap();
    /**
     * Set at the start of init, before any work, so a second init call is refused even if the
     * first one threw partway.
     */
    public boolean initialized = false;

    /**
     * Each resolve helper follows one rule. When the name is registered, it reuses that instance,
     * so readiness set by noticeDependencyReady reaches every event. Otherwise it creates an
     * instance that starts not ready, registers it under the same name and adds it to the event
     * map. Two events that name the same unregistered dependency still share one object, because
     * the second lookup finds the first one's registration.
     */
    private void resolveInstallReport(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            InstallSendTask task = new InstallSendTask(dependencyName, "", false);

            this.dependencies.put(dependencyName, task);

            dependencyMap.put(dependencyName, task);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * Of the names resolveDependency handles, ipv6 is the only one registerDependencies does not
     * add. Unless some other caller registered it, its first lookup takes this create branch and
     * it starts not ready until noticed.
     */
    private void resolveIpv6(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            DependencyIPv6 ipv6Dependency = new DependencyIPv6(dependencyName, false);

            this.dependencies.put(dependencyName, ipv6Dependency);

            dependencyMap.put(dependencyName, ipv6Dependency);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * Fallback for meta_install_referrer, created not ready. The registered instance instead
     * starts with a flag computed from the cached referrer and the process state.
     */
    private void resolveMetaInstallReferrer(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            InstallReferrerDependency depend = new InstallReferrerDependency(dependencyName, "", false);

            this.dependencies.put(dependencyName, depend);

            dependencyMap.put(dependencyName, depend);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * The fallback passes the same "_appset_id" second argument that registerDependencies uses, so
     * a created instance differs from the registered one only in starting not ready.
     */
    private void resolveAppsetId(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            TurlTrackEvent turl = new TurlTrackEvent(dependencyName, "_appset_id", false);
            this.dependencies.put(dependencyName, turl);
            dependencyMap.put(dependencyName, turl);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * Runs on each event's freshly parsed map. When SolarEngineUtils.pgpgpqqqggpggq() returns true
     * and the OAID library is present, it rewrites the install event and deferred_deeplink maps,
     * and separately the sdk_init map. In every other case the maps stay exactly as parsed.
     */
    private void adjustEventDependencies(String eventName, ConcurrentHashMap<String, BaseDependency> dependencyMap) {
        boolean oaidLibraryPresent = OaidManager2.getInstance().isLibraryPresent();

        // 支持 OAID 时，用 OAID 依赖替换 GAID 依赖
        if ((SolarEngineUtils.pgpgpqqqggpggq()) &&
                (oaidLibraryPresent)) {
            // In the vg config only the install event and deferred_deeplink list "gaid", so only
            // these two are rewritten. Removing a key that is absent changes nothing.
            if ((EventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL.getEventName().equals(eventName)) || ("deferred_deeplink".equals(eventName))) {
                dependencyMap.remove("gaid");
                if (!dependencyMap.containsKey("oaid")) {
                    // Reuses the registry's oaid instance when one exists, so its ready flag stays
                    // shared. Once registerDependencies has run, that instance is normally
                    // present.
                    BaseDependency oaidDependency = (BaseDependency) this.dependencies.get("oaid");
                    if (oaidDependency == null) {
                        String cachedOaid = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("oaid", "");
                        // XOR with true negates, so this instance starts ready only when a cached
                        // OAID exists. registerDependencies also treats an absent library as
                        // ready, but that clause cannot apply here because this branch runs only
                        // when the library is present, so both rules agree.
                        oaidDependency = new DependencyGaid("oaid", "_oaid", TextUtils.isEmpty(cachedOaid) ^ true);
                        this.dependencies.put("oaid", oaidDependency);
                    }
                    dependencyMap.put("oaid", oaidDependency);
                }
            }

            // The same swap for sdk_init, which in the vg config lists gaid_first_call and
            // remote_config_init. remote_config_init stays in the map untouched.
            if ("sdk_init".equals(eventName)) {
                dependencyMap.remove("gaid_first_call");
                if (!dependencyMap.containsKey("oaid_first_call")) {
                    BaseDependency dependency = (BaseDependency) this.dependencies.get("oaid_first_call");
                    if (dependency == null) {
                        String cachedOaid = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("oaid", "");
                        // Same ready rule as the oaid fallback above: it starts ready only when a
                        // cached OAID exists.
                        dependency = new NoOpDependency("oaid_first_call", TextUtils.isEmpty(cachedOaid) ^ true);
                        this.dependencies.put("oaid_first_call", dependency);
                    }
                    dependencyMap.put("oaid_first_call", dependency);
                }
            }
        }
    }

    /**
     * Fallback for install_track, created not ready. The registered instance starts ready on any
     * non-first start or outside the main process.
     */
    private void resolveInstallTrack(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            InstallTrackDependency trackDependency = new InstallTrackDependency(dependencyName, false);

            this.dependencies.put(dependencyName, trackDependency);

            dependencyMap.put(dependencyName, trackDependency);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * Fallback for remote_config_init, created not ready. The registered instance instead starts
     * ready exactly when remote config is disabled.
     */
    private void resolveRemoteConfigInit(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            NoOpDependency2 depend = new NoOpDependency2(dependencyName, "", false);

            this.dependencies.put(dependencyName, depend);

            dependencyMap.put(dependencyName, depend);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * "deferred_deeplink" is also an event name in the config. This helper handles the dependency
     * of that name that the install event lists, and the fallback starts not ready.
     */
    private void resolveDeferredDeeplink(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            DeeplinkTrackEvent dtEvent = new DeeplinkTrackEvent(dependencyName, false);

            this.dependencies.put(dependencyName, dtEvent);

            dependencyMap.put(dependencyName, dtEvent);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * The info string from the timer is ignored. The timer firing is treated as the dependency
     * becoming ready, whether or not its value was obtained.
     */
    private void onDependencyReady(String dependencyName, String info) {
        noticeDependencyReady(dependencyName);
    }

    /**
     * Fallback for oaid_first_call: a NoOpDependency created not ready. The one
     * adjustEventDependencies creates instead reads the cached OAID.
     */
    private void resolveOaidFirstCall(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            NoOpDependency oaidCallDependency = new NoOpDependency(dependencyName, false);

            this.dependencies.put(dependencyName, oaidCallDependency);

            dependencyMap.put(dependencyName, oaidCallDependency);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * This fallback always starts not ready. The one adjustEventDependencies creates for the same
     * name starts ready when a cached OAID exists.
     */
    private void resolveOaid(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            DependencyGaid oaidDependency = new DependencyGaid(dependencyName, "_oaid", false);

            this.dependencies.put(dependencyName, oaidDependency);

            dependencyMap.put(dependencyName, oaidDependency);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * 按照不同的条件注册不同事件的依赖
     */
    private void registerDependencies() {
        // Several locals are reused across unrelated blocks under names that do not match their
        // later contents. deepLinkEnabled holds the first-start flag in the user_agent and
        // appset_id blocks, cachedMetaInstallReferrer holds the user agent, cachedOaid holds the
        // app set ID, and err holds a ready flag.
        String adid;
        boolean readiness;
        String cachedOaid;
        boolean err;
        boolean install_track;
        boolean install_send;
        boolean isfirstinstall;
        boolean inMain;
        String installReferrer;
        String cachedMetaInstallReferrer;
        boolean deepLinkEnabled;
        boolean inMain2;

        // Each guard tests a non-empty string literal, so every block runs. Each block only groups
        // the setup of one registry entry.
        if (!TextUtils.isEmpty("gaid")) {
            adid = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("adid", "");
            boolean hasPrivacy = SolarEngineUtils.ggggpqqpgg();
            // Ready from the start when an adid is already cached or SolarEngineUtils.ggggpqqpgg()
            // returns true. Otherwise it waits for noticeDependencyReady or a timer.
            readiness = (TextUtils.isEmpty(adid) ^ true) || hasPrivacy;
            GaidDependency dependency = new GaidDependency("gaid", "_gaid", readiness);
            this.dependencies.put("gaid", dependency);
        }

        if (!TextUtils.isEmpty("oaid")) {
            cachedOaid = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("oaid", "");
            boolean oaidLibraryPresent = OaidManager2.getInstance().isLibraryPresent();
            // Ready when an OAID is cached, and also ready from the start when the OAID library is
            // absent.
            err = (TextUtils.isEmpty(cachedOaid) ^ true) || !oaidLibraryPresent;
            DependencyGaid dependency = new DependencyGaid("oaid", "_oaid", err);
            this.dependencies.put("oaid", dependency);
        }

        if (!TextUtils.isEmpty("install_track")) {
            install_track = SharedPreferenceManager.gqpqppqgppppqg().gggppgpggpqgppp("install_track", false);
            isfirstinstall = SdkContext.getInstance().isFirstSdkStart();
            inMain2 = SdkContext.getInstance().isMainProcess();
            // Only the first SDK start in the main process can start not ready, and then only
            // while the stored install_track flag is false. Example: first start, main process,
            // flag false gives false || false || false, so not ready. On any later start
            // !isfirstinstall is true, so ready.
            readiness = (install_track)
                    || !isfirstinstall
                    || !inMain2;

            InstallTrackDependency trackDependency = new InstallTrackDependency("install_track", readiness);
            this.dependencies.put("install_track", trackDependency);
        }

        if (!TextUtils.isEmpty("install_report")) {
            install_send = SharedPreferenceManager.gqpqppqgppppqg().gggppgpggpqgppp("install_send", false);
            isfirstinstall = SdkContext.getInstance().isFirstSdkStart();
            inMain = SdkContext.getInstance().isMainProcess();
            // Same three-way rule as install_track, keyed on the stored install_send flag.
            readiness = (install_send)
                    || !isfirstinstall
                    || !inMain;

            InstallSendTask sendTask = new InstallSendTask("install_report", readiness);
            this.dependencies.put("install_report", sendTask);
        }

        if (!TextUtils.isEmpty("google_install_referrer")) {
            installReferrer = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("install_referrer", "");
            isfirstinstall = SdkContext.getInstance().isFirstSdkStart();
            inMain = SdkContext.getInstance().isMainProcess();
            // Four ways to start ready: a cached install referrer, SolarEngineUtils.ggggpqqpgg()
            // returning true, a non-first start, or a non-main process.
            readiness = !TextUtils.isEmpty(installReferrer)
                    || SolarEngineUtils.ggggpqqpgg()
                    || !isfirstinstall
                    || !inMain;

            GoogleInstallReferrerDependency referrerDependency = new GoogleInstallReferrerDependency("google_install_referrer", readiness);
            this.dependencies.put("google_install_referrer", referrerDependency);
        }

        /*
         * meta 商店依赖
         */
        if (!TextUtils.isEmpty("meta_install_referrer")) {
            cachedMetaInstallReferrer = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("meta_install_referrer", "");
            isfirstinstall = SdkContext.getInstance().isFirstSdkStart();
            inMain = SdkContext.getInstance().isMainProcess();
            // Same rule as google_install_referrer, keyed on the cached meta_install_referrer
            // value.
            boolean metaReady = !TextUtils.isEmpty(cachedMetaInstallReferrer)
                    || SolarEngineUtils.ggggpqqpgg()
                    || !isfirstinstall
                    || !inMain;

            InstallReferrerDependency dependency = new InstallReferrerDependency("meta_install_referrer", metaReady);
            this.dependencies.put("meta_install_referrer", dependency);
        }

        if (!TextUtils.isEmpty("remote_config_init")) {
            // Ready at once when remote config is disabled. When it is enabled, the dependency
            // starts not ready.
            err = SdkContext.getInstance().getRemoteConfig().isEnabled() ^ true;
            NoOpDependency2 noOpDependency = new NoOpDependency2("remote_config_init", err);
            this.dependencies.put("remote_config_init", noOpDependency);
        }


        if (!TextUtils.isEmpty("deferred_deeplink")) {
            deepLinkEnabled = SdkContext.getInstance().getInitConfig().isEnableDeferredDeeplink();
            isfirstinstall = SdkContext.getInstance().isFirstSdkStart();
            inMain = SdkContext.getInstance().isMainProcess();
            // Starts not ready only when all three hold: deferred deeplink is enabled in the init
            // config, this is the first SDK start, and this is the main process.
            boolean deferredDeeplinkReady = !deepLinkEnabled
                    || !isfirstinstall ||
                    !inMain;
            DeeplinkTrackEvent dptEvent = new DeeplinkTrackEvent("deferred_deeplink", deferredDeeplinkReady);
            this.dependencies.put("deferred_deeplink", dptEvent);
        }

        if  (!TextUtils.isEmpty("gaid_first_call")) {
            adid = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("adid", "");
            boolean hasPrivacyPolicy = SolarEngineUtils.ggggpqqpgg();
            // Same rule as gaid, but registered as a separate instance, so the two names are
            // marked ready independently.
            readiness = (!TextUtils.isEmpty(adid))
                    || hasPrivacyPolicy;
            CustomEventRule gaidFirstCall = new CustomEventRule("gaid_first_call", readiness);
            this.dependencies.put("gaid_first_call", gaidFirstCall);
        }

        if (!TextUtils.isEmpty("oaid_first_call")) {
            cachedOaid = SharedPreferenceManager.gqpqppqgppppqg().qgqqpppppqpqpppqq("oaid", "");
            boolean isSupportOAID = OaidManager2.getInstance().isLibraryPresent();
            // Same readiness rule as oaid, held by a separate NoOpDependency instance.
            boolean oaidDependencyReady = !TextUtils.isEmpty(cachedOaid) ||  isSupportOAID ^ true;
            NoOpDependency firstCallDependency = new NoOpDependency("oaid_first_call", oaidDependencyReady);
            this.dependencies.put("oaid_first_call", firstCallDependency);
        }

        if (!TextUtils.isEmpty("user_agent")) {
            cachedMetaInstallReferrer = SdkContext.getInstance().getDeviceInfoManager().getUserAgent();
            deepLinkEnabled = SdkContext.getInstance().isFirstSdkStart();
            // Here the locals hold the device user agent and the first-start flag. The dependency
            // is ready when a user agent is already known or this is not the first start.
            readiness = !TextUtils.isEmpty(cachedMetaInstallReferrer)
                    || !deepLinkEnabled;
            UserAgentDependency userAgentDependency = new UserAgentDependency("user_agent", "_ua", readiness);
            this.dependencies.put("user_agent", userAgentDependency);
        }

        if (!TextUtils.isEmpty("appset_id")) {
            cachedOaid = AppSetIdManager.getInstance().getCachedAppSetId();
            deepLinkEnabled = SdkContext.getInstance().isFirstSdkStart();
            // Ready when AppSetIdManager has a cached app set ID or this is not the first start.
            readiness = !TextUtils.isEmpty(cachedOaid)
                    || !deepLinkEnabled;
            TurlTrackEvent dependency = new TurlTrackEvent("appset_id", "_appset_id", readiness);
            this.dependencies.put("appset_id", dependency);
        }
    }


    /**
     * Fallback for user_agent, created not ready with the same "_ua" argument the registered
     * instance uses.
     */
    private void resolveUserAgent(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            UserAgentDependency userAgentDependency = new UserAgentDependency(dependencyName, "_ua", false);

            this.dependencies.put(dependencyName, userAgentDependency);

            dependencyMap.put(dependencyName, userAgentDependency);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * Fallback for gaid_first_call. Like the registered one it is a CustomEventRule, but it is
     * created not ready.
     */
    private void resolveGaidFirstCall(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            CustomEventRule gaidFirstCall = new CustomEventRule(dependencyName, false);

            this.dependencies.put(dependencyName, gaidFirstCall);

            dependencyMap.put(dependencyName, gaidFirstCall);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * Fallback for gaid, created not ready with the "_gaid" argument.
     */
    private void resolveGaid(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            GaidDependency gaidDependency = new GaidDependency(dependencyName, "_gaid", false);

            this.dependencies.put(dependencyName, gaidDependency);

            dependencyMap.put(dependencyName, gaidDependency);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * 按依赖名称取出已注册的依赖（没有则新建），放入事件的依赖表
     *
     * @param dependencyName
     * @param configMap
     */
    private void resolveDependency(String dependencyName, ConcurrentHashMap<String, BaseDependency> configMap) {
        // The registered instance, or null, is fetched once here and passed to the matching
        // helper, which shares it or creates and registers a new one. ConcurrentHashMap.get throws
        // on a null key, so the name must be non-null; parseDependencyArray skips null and empty
        // names.
        BaseDependency dependency = (BaseDependency) this.dependencies.get(dependencyName);
        if (TextUtils.equals(dependencyName, "gaid")) {
            this.resolveGaid(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "oaid")) {
            this.resolveOaid(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "ipv6")) {
            this.resolveIpv6(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "deferred_deeplink")) {
            this.resolveDeferredDeeplink(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "install_track")) {
            this.resolveInstallTrack(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "gaid_first_call")) {
            this.resolveGaidFirstCall(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "oaid_first_call")) {
            this.resolveOaidFirstCall(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "install_report")) {
            this.resolveInstallReport(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "google_install_referrer")) {
            this.resolveGoogleInstallReferrer(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "remote_config_init")) {
            this.resolveRemoteConfigInit(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "meta_install_referrer")) {
            this.resolveMetaInstallReferrer(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "user_agent")) {
            this.resolveUserAgent(dependencyName, configMap, dependency);
        } else if (TextUtils.equals(dependencyName, "appset_id")) {
            this.resolveAppsetId(dependencyName, configMap, dependency);
        } else {
            // An unknown name is only logged. Nothing is registered, and the event map simply
            // lacks that entry.
            Logger.debug("DependConfigManager", "Unknown dependency: " + dependencyName);
        }
    }

    /**
     * 解析事件依赖配置
     */
    private void parseDependencyArray(JSONArray dependArray, ConcurrentHashMap<String, BaseDependency> dependencyMap) {
        try {
            // A null array leaves the event map untouched.
            if (dependArray == null) {
                return;
            }
            for (int i = 0; i < dependArray.length(); i++) {
                String dependencyName = dependArray.getString(i);
                // Empty names are skipped. A name repeated in the array is resolved twice but ends
                // up as one map entry holding the same instance.
                if (!TextUtils.isEmpty(dependencyName)) {
                    this.resolveDependency(dependencyName, dependencyMap);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop and is logged. Entries already added stay in the map,
            // and parseConfig still stores that map for the event.
            Logger.error("DependConfigManager", "parseEveryEventDependencyConfig exception : ", e);
        }
    }

    /**
     * Treats each top-level key of the config as an event name. For each event it builds a
     * dependency set from the array under the given key, applies the OAID swap and stores the set.
     * It then records a report type if the entry's type is "event". A null config is only logged
     * and leaves both maps unchanged.
     */
    private void parseConfig(JSONObject remoteConfig, String country) {
        if (remoteConfig == null) {
            Logger.errorLog("DependencyManager", "DependencyManager parseConfig error, config is null");
            return;
        }
        Logger.debug("DependencyManager", "DependencyManager parseConfig start: key = " + country);
        /**
         * 解析配置文件
         * json对象的每个key做操作
         * 获取key的json对象
         * 获取json对象中的依赖列表
         * 获取json对象中上报的类型。
         */
        Iterator<String> iterator = remoteConfig.keys();
        while (iterator.hasNext()) {
            String eventType = iterator.next();
            // Top-level values that are not JSON objects are skipped without a log.
            JSONObject eventJsonObject = remoteConfig.optJSONObject(eventType);
            if (eventJsonObject == null) continue;
            // 功能依赖
            JSONObject dependencies = eventJsonObject.optJSONObject("dependencies");
            if (dependencies != null) {
                // The key is "vg" or "vg_debug", as passed by init. With "vg", for example,
                // _appStart gets only install_report, and the "cn" array containing ipv6 is never
                // read.
                JSONArray dependArray = dependencies.optJSONArray(country);
                if (dependArray != null) {
                    // 解析对应区域的依赖配置
                    ConcurrentHashMap<String, BaseDependency> dependencyMap = new ConcurrentHashMap<>();
                    // Each event is parsed into a fresh map, so events never share a map even when
                    // they list the same dependencies; only the instances inside are shared.
                    parseDependencyArray(dependArray, dependencyMap);
                    // The swap runs before the map is published, so readers of eventDependencies
                    // never see the GAID entries it replaces.
                    adjustEventDependencies(eventType, dependencyMap);
                    // put replaces any map stored earlier for the same event.
                    eventDependencies.put(eventType, dependencyMap);
                }
            }

            // 上报类型
            String eventTypeStr = eventJsonObject.optString("type");
            // Dependency sets are stored before this check. So sdk_init (type "init") and
            // deferred_deeplink (type "deferred_deeplink") get dependency maps but no report type,
            // and getReportType returns 2 for them.
            if (!"event".equals(eventTypeStr)) {
                continue;
            }

            // 解析上报的设置
            reportTypes.put(eventType, eventJsonObject.optInt("report_type", 2));
        }
        Logger.debug("DependencyManager", "DependencyManager parseConfig end");
    }

    /**
     * Fallback for google_install_referrer, created not ready. It uses the three-argument
     * constructor with an empty second argument, while the registered instance uses the
     * two-argument form.
     */
    private void resolveGoogleInstallReferrer(String dependencyName, ConcurrentHashMap<String, BaseDependency> dependencyMap, BaseDependency dependency) {
        if (dependency == null) {
            GoogleInstallReferrerDependency referrerDependency = new GoogleInstallReferrerDependency(dependencyName, "", false);
            this.dependencies.put(dependencyName, referrerDependency);
            dependencyMap.put(dependencyName, referrerDependency);
        } else {
            dependencyMap.put(dependencyName, dependency);
        }
    }

    /**
     * The lookup uses the event type's name, so all events of one type share one report type.
     * Example: the event named _appStart gets 1 from the config, while a name with no stored
     * entry, such as sdk_init, returns 2.
     */
    public int getReportType(SolarEngineEvent event) {
        String eventName = event.getEventType().getEventName();
        Integer type = this.reportTypes.get(eventName);
        if (type == null) {
            return 2;
        }
        return type.intValue();
    }

    /**
     * Returns the shared registry instance, or null for an unregistered name. A null name makes
     * ConcurrentHashMap.get throw.
     */
    public BaseDependency getDependency(String dependencyName) {
        return (BaseDependency) this.dependencies.get(dependencyName);
    }

    /**
     * Wraps the event's map in a new DependencyProxy on every call. For an event with no stored
     * map, the proxy receives null.
     */
    public DependencyProxy getDependencyMap(String eventName) {
        return new DependencyProxy(this.eventDependencies.get(eventName));
    }

    /**
     * Same as getDependencyMap, keyed by the name of the event's type.
     */
    public DependencyProxy getEventDependencyMap(SolarEngineEvent event) {
        return new DependencyProxy(this.eventDependencies.get(event.getEventType().getEventName()));
    }

    public void noticeDependencyReady(String dependencyName) {
        // Returns early on null as well as empty. This matters because
        // ConcurrentHashMap.containsKey throws on a null key.
        if (TextUtils.isEmpty(dependencyName)) {
            return;
        }
        Logger.debug("DependConfigManager", "noticeDependencyReady: " + dependencyName);
        // Names that were never registered are ignored, so a notice for them has no effect beyond
        // the log line.
        if (!this.dependencies.containsKey(dependencyName)) {
            return;
        }
        BaseDependency dependency = (BaseDependency) this.dependencies.get(dependencyName);
        // ConcurrentHashMap holds no null values, so this null appears only if the entry is
        // removed between containsKey and get.
        if (dependency == null) {
            Logger.debug("DependConfigManager", "Dependency is null for name: " + dependencyName);
            return;
        }
        // The flag is set before notifyDependents runs, so any dependent that reads it while being
        // notified finds it already true.
        dependency.setReady(true);
        dependency.notifyDependents();
        dependency.clearDependents();
    }

    /**
     * 初始化依赖配置
     */
    public void init(boolean isDebug) {
        // Must be called once before any lookup; a repeat call is logged and ignored. Registration
        // runs before config parsing so that parsing finds the registered instances and their
        // initial ready flags, instead of creating fresh ones that start not ready.
        try {
            if (this.initialized) {
                Logger.errorLog("DependConfigManager", "repeat call init");
                return;
            }
            this.initialized = true;
            // 依赖配置
            registerDependencies();
            // 构建跟事件对应的依赖配置信息
            String country = "vg" + (isDebug ? "_debug" : "");
            // Each top-level key is an event name mapping to report_type, type and per-key
            // dependency arrays. Only names that resolveDependency recognizes produce map entries.
            String dependencyConfig = "{\"_appInstall\":{\"report_type\":1,\"type\":\"event\",\"dependencies\":{\"cn\":[\"deferred_deeplink\",\"oaid\",\"ipv6\",\"user_agent\"],\"vg\":[\"deferred_deeplink\",\"google_install_referrer\",\"meta_install_referrer\",\"gaid\",\"user_agent\",\"appset_id\"],\"cn_debug\":[\"deferred_deeplink\",\"oaid\",\"ipv6\",\"user_agent\"],\"vg_debug\":[\"deferred_deeplink\",\"google_install_referrer\",\"meta_install_referrer\",\"gaid\",\"user_agent\",\"appset_id\"]}}," +
                    "\"_appStart\":{\"report_type\":1,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\",\"ipv6\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\",\"ipv6\"],\"vg_debug\":[\"install_report\"]}}," +

                    "\"_appEnd\":{\"report_type\":1,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appReEngagement\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appImp\":{\"report_type\":1,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appPur\":{\"report_type\":1,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appReg\":{\"report_type\":1,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appLogin\":{\"report_type\":1,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appOrder\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +

                    "\"_appAttr\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appClick\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appViewScreen\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +

                    "\"_applicationClick\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appCrash\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +

                    "\"_appAdButtonClick\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appAdShowStart\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appAdShowEnd\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +

                    "\"_appUpdateLevel\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appStartPlay\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appEndPlay\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appGetCoins\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appGameInitInfo\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"_appCostCoins\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +

                    "\"_abtesting_shunt\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +
                    "\"custom_event\":{\"report_type\":2,\"type\":\"event\",\"dependencies\":{\"cn\":[\"install_report\"],\"vg\":[\"install_report\"],\"cn_debug\":[\"install_report\"],\"vg_debug\":[\"install_report\"]}}," +

                    "\"deferred_deeplink\":{\"type\":\"deferred_deeplink\",\"dependencies\":{\"cn\":[\"oaid\"],\"vg\":[\"gaid\"],\"cn_debug\":[\"oaid\"],\"vg_debug\":[\"gaid\"]}}," +
                    "\"sdk_init\":{\"type\":\"init\",\"dependencies\":{\"cn\":[\"oaid_first_call\",\"remote_config_init\"],\"vg\":[\"gaid_first_call\",\"remote_config_init\"],\"cn_debug\":[\"oaid_first_call\",\"remote_config_init\"],\"vg_debug\":[\"gaid_first_call\",\"remote_config_init\"]}}}";

            // A malformed string makes the JSONObject constructor throw, and the catch below logs
            // it. The registry filled by registerDependencies remains, but eventDependencies and
            // reportTypes stay empty, and initialized stays true.
            JSONObject configObject = new JSONObject(dependencyConfig);
            parseConfig(configObject, country);
        } catch (Exception e) {
            Logger.error("DependencyManager", "DependencyManager init error", e);
        }
    }

    /**
     * Schedules a one-shot timer that acts as a deadline. When it fires, the named dependency is
     * marked ready through noticeDependencyReady whether or not its value arrived. The unit of
     * timeout is whatever scheduleOnce expects. A null or empty name schedules nothing.
     */
    public void waitForDependency(String dependencyName, long timeout) {
        if (TextUtils.isEmpty(dependencyName)) {
            return;
        }
        // The lambda captures the name and looks it up only when the timer fires, so a name that
        // is still unregistered at that moment has no effect.
        SdkContext.getInstance().getTimerManager().scheduleOnce(timeout, (info) -> onDependencyReady(dependencyName, info));
    }
}
