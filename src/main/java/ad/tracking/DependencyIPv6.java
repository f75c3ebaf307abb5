/*
 * Dependency, created without a target key, that reads the IPv6 address from IPv6Manager when
 * applied to an event.
 */
package ad.tracking;

import android.text.TextUtils;

import app.ipv6.IPv6Manager;

import app.log.Logger;

public class DependencyIPv6 extends BaseDependency {
    public DependencyIPv6(String dependencyName, boolean isReady) {
        super(dependencyName, isReady);
    }

    public String getIpv6Address(){
        return IPv6Manager.getInstance().getIpv6();
    }

    @Override
    public void applyTo(SolarEngineEvent event) {
        // Exceptions from the address lookup are logged rather than passed to the caller.
        try{
            final String ipv6Address = getIpv6Address();
            if (!TextUtils.isEmpty("") && !TextUtils.isEmpty(ipv6Address)) {
                event.putCustomProperty("", ipv6Address);
            }
        } catch (Exception e){
            Logger.error("DependencyIPv6", "onDependencyChange json put error", e);
        }

    }
}
