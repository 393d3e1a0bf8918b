/*
 * Contract a web page fragment exposes: its presenter, bean, loader, progress bar, web view and
 * refresh layout, plus a permission request whose outcome comes back through a listener.
 */
package app.web.page;

import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.file.chooser.WebPagePresenter;

import app.page.settings.PageSettings;

import quick.core.base.page.contract.BaseActivityView;

import com.quick.jsbridge.view.webview.QuickWebView;

public interface WebPageView {

    WebPagePresenter getPresenter();

    /**
     * The request code is passed back unchanged to onGranted or onDenied.
     */
    void requestPermissions(String[] permission, int requestCode, PermissionListener listener);

    PageSettings getBean();

    BaseActivityView getPageLoader();

    ProgressBar getProgressBar();

    QuickWebView getWebView();
    SwipeRefreshLayout getRefreshLayout();

    /**
     * Told whether the permissions asked with a request code were granted.
     */
    interface PermissionListener {
        void onGranted(int requestCode);
        void onDenied(int requestCode);
    }

}
