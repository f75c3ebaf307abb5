/*
 * Calls public methods by name through reflection, so callers can reach the AdvertisingIdClient
 * class without a compile-time dependency on it. invokeStatic loads a class by name, and
 * invokeMethod looks up a public method, including inherited ones, with exactly the given
 * parameter types. It then calls that method on the receiver, or with a null receiver for static
 * methods. Lookup and call errors reach the caller as checked exceptions.
 */
package app.gaid;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ReflectionUtil {

    public static Object invokeStatic(String className, String methodName, Class[] params, Object... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class<?> clazz = Class.forName(className);
        return invokeMethod(clazz, methodName, null, params, args);
    }

    public static Object invoke(Object object, String methodName, Class[] params, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = object.getClass();
        return invokeMethod(clazz, methodName, object, params, args);
    }

    public static Object invokeMethod(Class clazz, String methodName, Object object, Class[] params, Object... args) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method m = clazz.getMethod(methodName, params);
        if (m == null) {
            return null;
        }

        return m.invoke(object, args);
    }

    /**
     * Returns the library's info object untyped; it throws ClassNotFoundException when that class
     * is not on the classpath.
     */
    public static Object getAdvertisingIdInfo(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        String className = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
        String methodName = "getAdvertisingIdInfo";
        Class[] params = new Class[]{Context.class};
        return invokeStatic(className, methodName, params, context);
    }
}
