/*
 * Hosts one web page in a fragment. The page delegate builds the frame, and the web view is wired
 * to the presenter's bridge, the progress bar and a file chooser before the settings' URL loads.
 * Back presses are offered to the page first through the bridge and only then go to history.
 * Permission requests are parked per request code until the system answers. Every activity result
 * is passed on to the file chooser, which is how pickers started for the page report back.
 */
package app.web.page;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quick.core.baseapp.baseactivity.page.BaseActivityDelegate;
import com.quick.jsbridge.view.webview.QuickWebView;

import app.file.chooser.FileChooserHandler;
import app.file.chooser.WebPagePresenter;
import app.page.settings.PageSettings;
import quick.core.base.page.contract.BaseActivityView;
import quick.core.base.page.contract.HeaderBar;

/**
 * Shows one web page from its PageSettings, laid out by the page delegate.
 */
public class WebPageFragment extends Fragment implements WebPageView, HeaderBar.PageListener {
    /**
     * Read back from the arguments in onCreateView. It is null when newInstance was given null,
     * and then no URL is loaded.
     */
    private PageSettings bean;
    private BaseActivityDelegate pageControl;
    private WebPagePresenter presenter;
    /**
     * Receives every activity result this fragment gets, whatever the request code.
     */
    private FileChooserHandler fileChooser;
    private QuickWebView webView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Listeners waiting on a system permission dialog, keyed by request code. Each one is removed
     * when its answer arrives, and a second request with the same code replaces the listener still
     * waiting.
     */
    private final SparseArray<PermissionListener> permissionListeners = new SparseArray<>();

    public static WebPageFragment newInstance(PageSettings bean) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        // The settings travel in the arguments Bundle, so PageSettings has to be Serializable.
        // pageStyle is stored beside it only when the bean is not null.
        args.putSerializable("bean", bean);
        if (bean != null) args.putInt("pageStyle", bean.pageStyle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments and not from a field, so the settings are found again when the
        // fragment is recreated from its Bundle.
        bean = (PageSettings) requireArguments().getSerializable("bean");
        pageControl = new BaseActivityDelegate(this, this);
        View view = pageControl.createView(inflater, container);
        pageControl.setContentView(R.layout.web_page_fragment);
        refreshLayout = (SwipeRefreshLayout) pageControl.findViewById(R.id.refresh_layout);
        webView = (QuickWebView) pageControl.findViewById(R.id.web_view);
        progressBar = (ProgressBar) pageControl.findViewById(R.id.progress_bar);
        // The presenter creates the bridge, so it has to exist before setUp adds presenter.bridge
        // to the web view.
        presenter = new WebPagePresenter(this);
        fileChooser = new FileChooserHandler(this);
        webView.setUp(presenter.bridge, progressBar, fileChooser);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                // The spinner stops at once rather than when the reload ends. From then on the web
                // view's progress bar shows the load.
                refreshLayout.setRefreshing(false);
            }
        });
        // Without settings nothing is loaded, and the web view stays blank.
        if (bean != null) webView.loadUrl(bean.pageUrl);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Destroys the delegate before the superclass tears down the fragment's views.
        pageControl.destroy();
        super.onDestroyView();
    }

    public void showLoading() {
        pageControl.showLoading();
    }

    public void hideLoading() {
        pageControl.dismissProgress();
    }

    /**
     * Sends the back event to the page when it registered one; otherwise goes back through the web
     * view's history, closing the page when there is none.
     */
    public void goBack() {
        // This is true only once the page has called JSBridge.registerEvent("OnClickBack"). The
        // page then decides what back means, and the history is not touched.
        if (presenter.bridge.hasEvent("OnClickBack")) {
            presenter.bridge.onClickBack();
        } else {
            // Passing false lets the presenter step back through history before it finishes the
            // activity.
            presenter.goBack(false);
        }
    }

    @Override
    public void onBack() {
        // onBack from HeaderBar.PageListener follows the same page-first rule as goBack.
        goBack();
    }

    /**
     * Asks for the permissions; the listener hears onGranted when all are granted and onDenied
     * when one is denied, once per request.
     */
    @Override
    public void requestPermissions(String[] permission, int requestCode, PermissionListener listener) {
        // Starts true, so an empty permission array counts as granted and the listener hears
        // onGranted at once.
        boolean granted = true;
        for (String p : permission) {
            granted &= ContextCompat.checkSelfPermission(requireContext(), p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onGranted(requestCode);
        } else {
            // Stored before the system request so that onRequestPermissionsResult can find the
            // listener by its code.
            permissionListeners.put(requestCode, listener);
            // This resolves to Fragment's two-argument requestPermissions, not this overload, so
            // the answer comes back through onRequestPermissionsResult below.
            requestPermissions(permission, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionListener listener = permissionListeners.get(requestCode);
        // Answers for codes this fragment never stored, or has already answered, are ignored.
        if (listener == null) return;
        permissionListeners.remove(requestCode);
        // An empty result, as when the request is interrupted, counts as denied. For example,
        // grantResults {0, -1} also gives denied, because -1 is not PERMISSION_GRANTED.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onGranted(requestCode);
        } else {
            listener.onDenied(requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file chooser gets every result after the superclass has seen it.
        fileChooser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public WebPagePresenter getPresenter() {
        return presenter;
    }

    @Override
    public PageSettings getBean() {
        return bean;
    }

    @Override
    public BaseActivityView getPageLoader() {
        return pageControl;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public QuickWebView getWebView() {
        return webView;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
