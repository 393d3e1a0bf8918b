/*
 * Implemented by whatever answers a page's file request. onShowFileChooser receives the request
 * with its Uri[] callback, and onActivityResult is where the host forwards picker results. The two
 * openFileChooser methods take single-Uri callbacks.
 */
package com.quick.jsbridge.view.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers a page's request for a file.
 */
public interface WebViewFileChooser {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openFileChooser(ValueCallback uploadFile, String acceptType);

    void onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile, WebChromeClient.FileChooserParams fileChooserParams);

    void openFileChooserWithCapture(ValueCallback<Uri> uploadFile, String acceptType, String capture);
}
