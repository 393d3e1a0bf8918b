/*
 * Static bridge handlers let page script store or clear login data in UserInfo and ask the host
 * for an update check; none of them uses the callback.
 */
package com.quick.jsbridge.api;

import android.webkit.WebView;

import app.web.page.WebPageView;

import hybrid.core.bridge.callback.BridgeCallback;

import cn.org.mitaren.MainActivity;
import cn.org.mitaren.data.PushHelper;
import cn.org.mitaren.data.UserInfo;

import org.json.JSONObject;

//JS传递数据给原生，登录信息等
public class NativeAuthApi {
    public static final String RegisterName = "nativeAuth";

    //保存Token
    public static void setNativeToken(WebPageView webPageView, WebView webView, JSONObject params, BridgeCallback bridgeCallback) {
        // The whole params object is saved as its JSON text, not just a token field.
        UserInfo.saveUserInfo(params.toString());
        // Push registration runs only after the user data is saved.
        PushHelper.registerPush(webPageView.getPageLoader().getActivity());
    }

    //清除Token
    public static void clearNativeToken(WebPageView webPageView, WebView webView, JSONObject params, BridgeCallback bridgeCallback) {
        UserInfo.clearUserInfo();
    }

    //检查版本
    public static void checkVersion(WebPageView webPageView, WebView webView, JSONObject params, BridgeCallback bridgeCallback) {
        // Hosts other than MainActivity make this call a no-op.
        if (webPageView.getPageLoader().getActivity() instanceof MainActivity) {
            ((MainActivity) webPageView.getPageLoader().getActivity()).checkForUpdate(false);
        }
    }

}
