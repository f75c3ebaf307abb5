// The name under which the tree's copy of OMID's WebView helper reaches androidx.webkit's
// WebViewCompat web-message listener calls: hands on to them.
package web;

import android.webkit.WebView;

import androidx.webkit.WebViewCompat;

import java.util.Set;

public final class LazyValue {
    private LazyValue() {}

    public interface ScriptCallback extends WebViewCompat.WebMessageListener {
    }

    public static void inject(WebView webView, String jsObjectName) {
        WebViewCompat.removeWebMessageListener(webView, jsObjectName);
    }

    public static void injectFiltered(WebView webView, String jsObjectName, Set<String> allowedOriginRules,
                                      ScriptCallback callback) {
        WebViewCompat.addWebMessageListener(webView, jsObjectName, allowedOriginRules, callback);
    }
}
