// Stands in for androidx.webkit's WebViewCompat.add/removeWebMessageListener (androidx.webkit is not
// served): the listener is a JavaScript object of the given name whose postMessage reaches the callback.
package web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Set;

public final class LazyValue {
    private LazyValue() {}

    public interface ScriptCallback {
        void onPostMessage(WebView view, String message);
    }

    public static void inject(WebView webView, String jsObjectName) {
        webView.removeJavascriptInterface(jsObjectName);
    }

    public static void injectFiltered(WebView webView, String jsObjectName, Set<String> allowedOriginRules,
                                      ScriptCallback callback) {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String message) {
                callback.onPostMessage(webView, message);
            }
        }, jsObjectName);
    }
}
