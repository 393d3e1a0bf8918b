/*
 * Describes the frame a page delegate gives its host. The delegate creates the root view, takes
 * the content layout and finds views inside it. It exposes the header, the status layer and the
 * content container. It also handles progress, loading and toasts, and lifecycle hooks that the
 * host forwards.
 */
package quick.core.base.page.contract;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A page's frame: header, content area, status layer, progress and messages.
 */
public interface BaseActivityView {

    Object getHost();

    void destroy();

    void setContentView(int rid);

    HeaderBar getHeader();

    void onStart();

    void onStop();

    void dismissProgress();

    Activity getActivity();

    Context getContext();

    void showToast(String msg);

    View createView(LayoutInflater inflater, ViewGroup parent);

    void showProgress(String tip);

    View findViewById(int id);

    void setTitle(String title);

    void showLoading();

    void addContent(View view);

    StatusView getStatus();

    FrameLayout getContentLayout();
}
