// Stands in for androidx.webkit's internal ConditionallySupportedFeature (androidx.webkit is not served).
package app.profile;

public interface LazyValue {
    String getName();

    boolean isSupported();
}
