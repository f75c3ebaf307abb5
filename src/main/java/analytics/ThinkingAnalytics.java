/*
 * Gives the process one shared ThinkingAnalytics: the private constructor blocks outside
 * construction, and the nested holder builds the instance the first time getInstance touches it,
 * relying on JVM class initialization running only once.
 */
package analytics;

public class ThinkingAnalytics extends ThinkingAnalyticsBase {
    private ThinkingAnalytics() {
    }

    public static ThinkingAnalytics getInstance() {
        return SingletonHolder.getHolderInstance();
    }

    private static abstract class SingletonHolder {
        private static final ThinkingAnalytics INSTANCE = new ThinkingAnalytics();

        static ThinkingAnalytics getHolderInstance() {
            return INSTANCE;
        }
    }
}
