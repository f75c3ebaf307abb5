package com.iab.omid.library.vungle.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import web.LazyValue;

import java.util.Set;

/**
 * Forwards WebView calls to {@link LazyValue}.
 */
public class i {

    /**
     * Passes the WebView and the string on to {@link LazyValue#inject}.
     */
    public void a(@NonNull WebView webView, @NonNull String script) {
        LazyValue.inject(webView, script);
    }

    /**
     * Passes the WebView, the string, the set and the callback on to {@link LazyValue#injectFiltered}.
     */
    public void a(@NonNull WebView webView, @NonNull String script,
                  @NonNull Set<String> filterAllowlist, @NonNull LazyValue.ScriptCallback callback) {
        LazyValue.injectFiltered(webView, script, filterAllowlist, callback);
    }
}
