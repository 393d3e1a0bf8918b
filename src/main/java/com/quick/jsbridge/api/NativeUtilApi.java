package com.quick.jsbridge.api;

import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;

import app.web.page.WebPageView;

import hybrid.core.bridge.callback.BridgeCallback;

import cn.org.mitaren.MainActivity;

import org.json.JSONObject;

//JS传递数据给原生，工具类
public class NativeUtilApi {
    /**
     * Bridge namespace under which the page reaches these methods.
     */
    public static final String RegisterName = "nativeUtil";

    //下载文件
    public static void downloadFile(WebPageView webPageView, WebView webView, JSONObject params, BridgeCallback bridgeCallback) {
        // Outside MainActivity the request is dropped silently, with no message.
        if (webPageView.getPageLoader().getActivity() instanceof MainActivity) {
            // A missing fileUrl becomes empty, so it reaches the same error message as an empty
            // one.
            String fileUrl = params.optString("fileUrl", "");
            if (TextUtils.isEmpty(fileUrl)) {
                webPageView.getPageLoader().showToast("下载地址错误");
            } else {
                // A run or test points the file host at this machine with -Dmitaren.files.url
                String downloadUrl = String.format("%s%s", System.getProperty("mitaren.files.url", "https://mobile.example/"), fileUrl);
                // The prefix supplies the scheme, so this check passes for most suffixes.
                if (URLUtil.isValidUrl(downloadUrl)) {
                    ((MainActivity) webPageView.getPageLoader().getActivity()).downloadUpdate(downloadUrl);
                } else {
                    webPageView.getPageLoader().showToast("下载地址错误");
                }
            }
        }
    }

}
