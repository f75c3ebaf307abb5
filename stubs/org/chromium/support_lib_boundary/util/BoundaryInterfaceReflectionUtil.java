// Stands in for the WebView support-library boundary helper shipped inside androidx.webkit (not served).
package org.chromium.support_lib_boundary.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;

public final class BoundaryInterfaceReflectionUtil {
    private BoundaryInterfaceReflectionUtil() {}

    public static boolean containsFeature(Collection<String> features, String soughtFeature) {
        return features.contains(soughtFeature);
    }

    public static <T> T castToSuppLibClass(Class<T> clazz, InvocationHandler handler) {
        return handler == null ? null
                : clazz.cast(Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] {clazz}, handler));
    }
}
