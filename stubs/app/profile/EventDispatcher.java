// Stands in for androidx.webkit's internal WebViewGlueCommunicator (androidx.webkit is not served). No
// WebView here carries the support-library boundary, so its factory is the incompatible one.
package app.profile;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;

final class EventDispatcher {
    private static final Factory FACTORY = new Factory();

    static Factory getFactory() {
        return FACTORY;
    }

    static final class Factory {
        String[] getWebViewFeatures() {
            return new String[0];
        }

        ProfileStoreBoundaryInterface getProfileStore() {
            throw FeatureRegistry.unsupportedException();
        }
    }
}
