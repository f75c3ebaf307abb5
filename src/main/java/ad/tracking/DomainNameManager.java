/*
 * Keeps one endpoint configuration per numeric type, each holding an HTTP base, an optional TCP
 * host, port 80 and a path chosen by type. Creating the singleton registers types 1 to 9, picking
 * the TCP host for types 2 and 3 and the type 2 path from the engine's debug flag. The update
 * methods then overwrite single fields of a registered config unless customDomainUnsupported is
 * set, and getDomainConfig hands the shared, mutable object to callers.
 */
package ad.tracking;

import sdk.domain.CustomDomain;
import app.log.Logger;
import app.log.ValueUtils;

import java.util.HashMap;
import java.util.Map;

public class DomainNameManager {
    private static final String TAG = "DomainNameManager";

    /**
     * Static and keyed by type, so its contents outlive any instance; a later registration of the
     * same type replaces the earlier config.
     */
    public static final Map<Integer, DomainConfig> domainConfigs = new HashMap<>();
    /**
     * When true, the three update methods log an error and leave every config unchanged.
     */
    public static boolean customDomainUnsupported = false;

    /**
     * Created lazily by getInstance with double-checked locking; the volatile write publishes it
     * only after the constructor has registered every domain.
     */
    public static volatile DomainNameManager instance;

    public static DomainNameManager getInstance() {
        if (instance == null) {
            synchronized (DomainNameManager.class) {
                if (instance == null) {
                    instance = new DomainNameManager();
                }
            }
        }
        return instance;
    }

    public DomainNameManager() {
        // Registration reads the engine's init config, so SdkContext must have one before the
        // first getInstance call.
        this.init();
    }

    private void init() {
        this.initDomains();
    }

    private void initDomains() {
        registerDomain(1, "https://vg-rule.service.example/", "vg-tcp-rule.service.example");
        registerDomain(5, "https://vg-rule.service.example/", "vg-tcp-rule.service.example");
        registerDomain(8, "http://ad-server.service.example/", null);
        registerDomain(9, "http://ad-server.service.example/", null);

        // Debug mode is read here and again inside registerDomain for type 2, so the TCP host and
        // the receiver path follow the same flag value at registration time.
        if (SdkContext.getInstance().getInitConfig().isDebugModel()) {
            registerDomain(2, "https://vg-api-receiver.service.example/", "vg-tcp-receiver.service.example");
            registerDomain(3, "https://vg-api-receiver.service.example/", "vg-tcp-receiver.service.example");
        } else {
            registerDomain(2, "https://vg-api-receiver.service.example/", "vg-tcp-gateway.service.example");
            registerDomain(3, "https://vg-api-receiver.service.example/", "vg-tcp-gateway.service.example");
        }
        registerDomain(4, "https://vg-api-receiver.service.example/", "vg-tcp-receiver.service.example");
        registerDomain(6, "https://vg-api-receiver.service.example/", null);
        registerDomain(7, "", null);
    }

    /**
     * Always builds a new config on port 80 and puts it over any existing entry for the type,
     * discarding earlier updates. Types outside 1 to 9 get a null path. Example: type 2 in debug
     * mode gets the debugApi path; with debug off it falls through to the api path shared with
     * type 3.
     */
    public static void registerDomain(int type, String httpDomain, String tcpDomain) {
        DomainConfig config = new DomainConfig(type, httpDomain, tcpDomain, 80);
        String attrPath = null;
        switch (type) {
            case 1:
                attrPath = "rule/config/global/info";
                break;
            case 2:
                if (SdkContext.getInstance().getInitConfig().isDebugModel()) {
                    attrPath = "datareceiver/receive/v1/debugApi";
                    break;
                }
                // outside debug mode type 2 uses the regular receiver path
            case 3:
                attrPath = "datareceiver/receive/v1/api";
                break;
            case 4:
                attrPath = "receiver/api/sdk/attr/v3";
                break;
            case 5:
                attrPath = "rule/config/get";
                break;
            case 6:
                attrPath = "receiver/api/sdk/deeplink";
                break;
            case 7:
                attrPath = "getSeAdd";
                break;
            case 8:
                attrPath = "api/adshow";
                break;
            case 9:
                attrPath = "api/sdk_settings";
                break;

        }
        config.setPath(attrPath);
        domainConfigs.put(type, config);
    }



    /**
     * A null domain returns before the flag check, so nothing is logged; an unregistered type only
     * logs.
     */
    public void updateHttpDomain(int type, String domain) {

        if (domain == null) {
            return;
        }
        if (customDomainUnsupported) {
            Logger.errorLog(TAG, "isCustomDomainName no support Setting !");
        } else {
            DomainConfig config = getDomainConfig(type);
            if (config != null) {
                config.setHttpDomain(domain);
            }else{
                Logger.errorLog(TAG, "updateHttpDomainFromSetting not found type: " + type);
            }
        }

    }

    /**
     * Same guard order as updateHttpDomain, but an unregistered type is ignored without a log.
     */
    public void updatePath(int type, String customPath) {
        if (customPath == null) {
            return;
        } else if (customDomainUnsupported) {
            Logger.errorLog(TAG, "isCustomDomainName no support Setting !");
        } else {
            DomainConfig config = getDomainConfig(type);
            if (config != null) {
                config.setPath(customPath);
            }

        }

    }


    /**
     * Replaces only the TCP host; the HTTP base, path and port stay as registered.
     */
    public void updateTcpHost(int type, String host) {

        if (host == null) {
            return;
        }
        if (customDomainUnsupported) {
            Logger.errorLog(TAG, "isCustomDomainName no support Setting !");
        } else {
            DomainConfig config = getDomainConfig(type);
            if (config != null) {
                config.setTcpDomain(host);
            }else{
                Logger.errorLog(TAG, "updateTcpHostFromSetting not found type: " + type);
            }

        }
    }



    public void requireValid(CustomDomain domain) {
        if(!ValueUtils.isNull(domain)){
            throw new NullPointerException();
        }
    }

    /**
     * Returns null for a type never registered; the returned object is the one stored, so setting
     * its fields changes what later lookups see.
     */
    public DomainConfig getDomainConfig(int type) {
        return domainConfigs.get(type);
    }


    public boolean isValid(CustomDomain customDomain) {
        if(!ValueUtils.isNull(customDomain)){
            throw new NullPointerException();
        }
        return true;

    }

    /**
     * Type is fixed at construction and port has no setter, so only path, HTTP base and TCP host
     * change after registration; path stays null until registerDomain sets it.
     */
    public static class DomainConfig {
        public String path;
        public final int type;
        public String httpDomain;
        public String tcpDomain;
        public int port;

        public DomainConfig(int type, String httpDomain, String tcpDomain, int port) {
            this.type = type;
            this.httpDomain = httpDomain;
            this.tcpDomain = tcpDomain;
            this.port = port;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setHttpDomain(String httpDomain) {
            this.httpDomain = httpDomain;
        }

        public String getHttpDomain() {
            return httpDomain;
        }

        public String getTcpDomain() {
            return tcpDomain;
        }

        public void setTcpDomain(String tcpDomain) {
            this.tcpDomain = tcpDomain;
        }


        public int getPort() {
            return port;
        }
    }


}
