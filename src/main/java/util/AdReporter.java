package util;

import java.util.Map;

import analytics.ThinkingAnalytics;

/** Reports an ad or app event with its properties to the analytics SDK. */
public abstract class AdReporter {
    public static void report(String event, Map payload) {
        ThinkingAnalytics.getInstance().trackWithMap(event, payload);
    }
}
