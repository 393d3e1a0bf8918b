/*
 * Prepared by a single setUp call after inflation. It turns on JavaScript and DOM storage, exposes
 * the bridge object to page scripts under JSBridge.NAME, and keeps navigation inside this view
 * with a plain WebViewClient. Its chrome client moves the progress bar with each load and passes
 * every file request from the page straight to the given chooser.
 */
package com.quick.jsbridge.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import hybrid.core.bridge.JSBridge;

/**
 * The page's web view: JavaScript on, the bridge under its name, the progress bar following the
 * load, and file requests handed to a file chooser.
 */
public class QuickWebView extends WebView {

    public QuickWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void setUp(JSBridge bridge, final ProgressBar progressBar, final WebViewFileChooser fileChooser) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(bridge, JSBridge.NAME);
        // A plain WebViewClient makes links open in this view instead of being handed to another
        // app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // For example, progress 40 shows the bar at 40, and the bar disappears only at
                // 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                fileChooser.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                // Returning true tells the web view the request is taken, so the chooser must
                // answer the callback, with null when nothing is picked.
                return true;
            }
        });
    }
}
