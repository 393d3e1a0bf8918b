/*
 * Connects page JavaScript to static native methods. API classes are registered by name in a map
 * shared by every bridge. Each call from the page is posted to the main thread, where the method
 * is found by reflection and run with the page, its web view, the parsed params and a callback
 * bound to the call's id. Lookup and invocation failures are answered through that callback with
 * code 0. Events the page registers are kept per bridge, and the page view asks hasEvent before it
 * chooses to send one.
 */
package hybrid.core.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.web.page.WebPageView;
import hybrid.core.bridge.callback.BridgeCallback;

/**
 * The page's way to native code, added to the web view as window.JSBridge. A page calls
 * JSBridge.call(api, method, paramsJson, callbackId) to run a registered API's static method
 * (WebPageView, WebView, JSONObject, BridgeCallback), and JSBridge.registerEvent(name) to be sent
 * that event; events and answers reach the page through JSBridge._handleMessage.
 */
public class JSBridge {
    public static final String NAME = "JSBridge";
    /**
     * Static, so every bridge sees a registration. Registering a name again replaces its class.
     */
    private static final Map<String, Class<?>> apis = new HashMap<>();

    private final WebPageView page;
    private final Set<String> events = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JSBridge(WebPageView page) {
        this.page = page;
    }

    public static void register(String name, Class<?> api) {
        apis.put(name, api);
    }

    @JavascriptInterface
    public void registerEvent(final String name) {
        // Posted so that the unsynchronized HashSet is only touched on the main thread, where
        // hasEvent reads it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                events.add(name);
            }
        });
    }

    @JavascriptInterface
    public void call(final String api, final String method, final String params, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                invoke(api, method, params, callbackId);
            }
        });
    }

    public boolean hasEvent(String name) {
        // Stays false until a posted registerEvent has run, so a check right after the page
        // registers can still miss the event.
        return events.contains(name);
    }

    public void onClickBack() {
        sendEvent("OnClickBack");
    }

    private void sendEvent(String name) {
        // JSONObject.quote escapes the name, so OnClickBack becomes {"event":"OnClickBack"}.
        sendToPage(page.getWebView(), "{\"event\":" + JSONObject.quote(name) + "}");
    }

    /** Hands a message (an answer or an event) to the page's JSBridge._handleMessage. */
    public static void sendToPage(WebView webView, String message) {
        // The message is pasted in as a JavaScript literal, so it must be valid JSON. The script's
        // return value is ignored.
        webView.evaluateJavascript(NAME + "._handleMessage(" + message + ")", null);
    }

    private void invoke(String api, String method, String params, String callbackId) {
        WebView webView = page.getWebView();
        BridgeCallback callback = new BridgeCallback(webView, callbackId);
        Class<?> apiClass = apis.get(api);
        // An unknown API name answers the page once with a failure and stops here.
        if (apiClass == null) {
            callback.applyFail("API not registered: " + api);
            return;
        }
        Method target;
        try {
            // The signature must match exactly, and the method must be public. It is invoked with
            // a null target, so an instance method throws below and is reported as a failure.
            target = apiClass.getMethod(method, WebPageView.class, WebView.class, JSONObject.class, BridgeCallback.class);
        } catch (NoSuchMethodException e) {
            callback.applyFail("Method not found: " + api + "." + method);
            return;
        }
        try {
            // Null or empty params become an empty object. Malformed JSON throws a JSONException,
            // which is caught below.
            JSONObject json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
            target.invoke(null, page, webView, json, callback);
        } catch (Exception e) {
            // Any exception, including one thrown inside the API method and wrapped in
            // InvocationTargetException, reaches the page as code 0 with its toString.
            callback.applyFail(e.toString());
        }
    }
}
