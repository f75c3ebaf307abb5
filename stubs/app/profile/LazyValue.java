// The interface that the tree's copy of androidx.webkit's ApiFeature implements. androidx.webkit's
// own ConditionallySupportedFeature names its first member getPublicFeatureName, so the copy keeps
// this one.
package app.profile;

public interface LazyValue {
    String getName();

    boolean isSupported();
}
