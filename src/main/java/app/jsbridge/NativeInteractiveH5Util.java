/*
 * Delivers JavaScript strings to a page held as either a platform WebView or an X5 WebView reached
 * by reflection, so the X5 SDK is needed only at run time. evaluateJs dispatches by runtime type
 * to evaluateJsWebView or evaluateJsViaX5. Both post the evaluation onto the view's queue instead
 * of running it on the caller's thread. sendToJs lets native code push a key/value pair to the
 * page later, reusing the callback name and view stored in the JsAppInterface held by SdkContext.
 */
package app.jsbridge;

import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;
import app.log.ValueUtils;

import ad.tracking.LogEventBuilder;
import ad.tracking.SdkContext;

public abstract class NativeInteractiveH5Util {
  /**
   * Looks up evaluateJavascript(String, ValueCallback) on the view's runtime class. If that class
   * or method is missing, or the object is not a View, the exception is logged and nothing is
   * posted. The callback is passed as null, so the script's result is discarded, and failures
   * during the posted call are reported as event 20013.
   */
  public static void evaluateJsViaX5(final Object webView, final String jsCode) {
    try {
      final Method method = webView.getClass().getMethod("evaluateJavascript", new Class[]{String.class, Class.forName("com.tencent.smtt.sdk.ValueCallback")});
      ((View)webView).post(new Runnable() {
        public void run() {
          try {
            method.invoke(webView, new Object[]{jsCode, null});
          } catch (Exception e) {
            LogEventBuilder.create(20013).putString("class_name", "NativeInteractiveH5Util").putString("function_name", "x5WebviewEvaluateJs()").putString("record_msg", new StringBuilder().append("send appData to js failed! excetion :").append(e).toString()).putInt("retry", 0).report();
          }
        }
      });
    } catch (Exception e) {
      Logger.error("NativeInteractiveH5Util", "x5Webview evaluate js failed", e);
    }

  }

  /**
   * An empty key, or a null value (which JSONObject.put treats as removal), yields {}; key status
   * with value ok yields {"status":"ok"}.
   */
  public static String buildJsonParam(String key, String value) {
    JSONObject jsonObject = null;
    try {
      jsonObject = new JSONObject();
      if(ValueUtils.isNotEmpty(key)) {
        jsonObject.put(key, value);
      }
    } catch (JSONException e) {
      jsonObject = null;
    }

    return ValueUtils.isNull(jsonObject)?"":jsonObject.toString();
  }

  /**
   * The platform WebView is checked first. Any other object reaches the X5 path only if that class
   * can be loaded and matches; otherwise the call does nothing.
   */
  public static void evaluateJs(Object webView, String jsCode) {
    if(webView instanceof WebView) {
      evaluateJsWebView(webView, jsCode);
    } else {
      try {
        Class<?> x5WebViewClass = Class.forName("com.tencent.smtt.sdk.WebView");
        if(x5WebViewClass.isInstance(webView)) {
          evaluateJsViaX5(webView, jsCode);
        }
      } catch (ClassNotFoundException e) {
        // X5 SDK not bundled: nothing to evaluate on
      }

    }
  }

  /**
   * Posts to the view so evaluateJavascript runs on the UI thread, as WebView requires; any other
   * object type is ignored.
   */
  public static void evaluateJsWebView(final Object webView, final String jsCode) {
    if(webView instanceof WebView) {
      ((WebView)webView).post(new Runnable() {
        public void run() {
          try {
            ((WebView)webView).evaluateJavascript(jsCode, null);
          } catch (Exception e) {
            LogEventBuilder.create(20013).putString("class_name", "NativeInteractiveH5Util").putString("function_name", "webviewPostEvaluateJs()").putString("record_msg", new StringBuilder().append("send appData to js failed! excetion :").append(e).toString()).putInt("retry", 0).report();
          }

        }
      });
    }
  }

  /**
   * Does nothing until JsAppInterface.getSEAppData has stored a callback name. With callback
   * onData, key status and value ok, the page receives onData('{"status":"ok"}').
   */
  public static void sendToJs(String key, String value) {
    SdkContext sdkContext = SdkContext.getInstance();
    JsAppInterface jsInterface = sdkContext.getJsAppInterface();
    if(!ValueUtils.isNull(jsInterface)) {
      String jsFunction = jsInterface.getJsFunction();
      if(ValueUtils.isNotEmpty(jsFunction)) {
        String jsonParam = buildJsonParam(key, value);
        if(ValueUtils.isEmpty(jsonParam)) {
          return;
        }

        // escape so the JSON text survives inside a single-quoted JS string literal
        String jsCode = new StringBuilder().append(jsFunction).append("('").append(jsonParam.replace("\\", "\\\\").replace("'", "\\'")).append("')").toString();
        Object webView = jsInterface.getWebView();
        if(ValueUtils.isNotNull(webView)) {
          evaluateJs(webView, jsCode);
        }
      }
    }

  }
}
