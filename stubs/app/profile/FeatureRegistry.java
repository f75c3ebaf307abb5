// Stands in for androidx.webkit's internal WebViewFeatureInternal (androidx.webkit is not served).
package app.profile;

final class FeatureRegistry {
    static final BoundaryFeature PROFILE = new BoundaryFeature.NeverSupportedFeature("MULTI_PROFILE", "MULTI_PROFILE");

    static UnsupportedOperationException unsupportedException() {
        return new UnsupportedOperationException("This method is not supported by the current version of the "
                + "framework and the current WebView APK");
    }
}
