package reflect;

/**
 * Looks a class up by name; null when it is not on the class path.
 */
public abstract class ClassUtils {

    public static Class<?> forName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
