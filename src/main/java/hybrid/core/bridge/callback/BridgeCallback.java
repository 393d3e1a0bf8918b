package hybrid.core.bridge.callback;

import android.webkit.WebView;

import hybrid.core.bridge.JSBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers one call of a page: runs JSBridge._handleMessage in the page with the call's id, a code
 * (1 for success, 0 for an error), a message and the result.
 */
public class BridgeCallback {
    private final WebView webView;
    /**
     * Passed back unchanged so the page can match the answer to its call; a null id leaves the key
     * out.
     */
    private final String callbackId;

    public BridgeCallback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void applySuccess(JSONObject result) {
        apply(1, "", result);
    }

    public void applyFail(String msg) {
        apply(0, msg, null);
    }

    private void apply(int code, String msg, JSONObject result) {
        try {
            // A null result goes out as {}, so the page always gets an object.
            JSONObject message = new JSONObject()
                    .put("callbackId", callbackId)
                    .put("code", code)
                    .put("msg", msg)
                    .put("result", result == null ? new JSONObject() : result);
            JSBridge.sendToPage(webView, message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
