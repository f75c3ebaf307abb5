// The name under which the tree's copy of androidx.webkit's internals reaches its
// WebViewGlueCommunicator: hands on to the real one in androidx.webkit.
package app.profile;

import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebViewProviderFactory;

final class EventDispatcher {
    static WebViewProviderFactory getFactory() {
        return WebViewGlueCommunicator.getFactory();
    }
}
