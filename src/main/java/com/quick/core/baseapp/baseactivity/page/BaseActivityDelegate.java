/*
 * Builds and manages the shared page frame for an Activity or a support Fragment. createView
 * inflates a root layout, puts a header bar at its top, finds the content frame, adds a status
 * layer for error pages, and for an Activity host installs the whole frame as the activity's
 * content. Page options come from the intent extras or the fragment arguments, which the
 * constructors read. createView must run before setContentView, addContent, findViewById and
 * setTitle, since those use the views it creates, and destroy releases view bindings made for a
 * fragment host.
 */
package com.quick.core.baseapp.baseactivity.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import quick.core.base.page.contract.BaseActivityView;
import quick.core.base.page.contract.HeaderBar;
import quick.core.base.page.contract.StatusView;

import com.quick.core.ui.widget.ToastUtils;

import quick.com.core.R;

/**
 * 底部Toast提示：
 * 挂载网络错误、服务器错误，服务器超时视图
 * 展示Loading动画,点击特效
 *
 */
public class BaseActivityDelegate implements BaseActivityView {
    private LinearLayout rootLayout;
    private View rootView;
    private HeaderBar header;
    private ProgressDialog progressDialog;
    private FrameLayout contentLayout;
    private Unbinder unbinder;
    private Activity activity;
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    private Bundle extras;
    private StatusView status;
    private HeaderBar.PageListener listener;

    /**
     * pageStyle defaults to 1 when it is absent or there are no extras; any other value leaves
     * header null, so getHeader returns null and setTitle does nothing. Index 0 puts the header
     * above the other children of rootLayout.
     */
    private void addHeader() {
        int pageStyle = extras != null ? extras.getInt("pageStyle", 1) : 1;
        if (pageStyle == 1) header = new DefaultHeaderBar(getContext(), listener);
        // 在rootLayout中添加顶部控件
        if (header != null) rootLayout.addView(header.getHeaderView(), 0);
    }

    private void addStatusView() {
        // 在rootLayout中添加，没有网络，服务器异常提示层
        status = new StatusPageView(this);
        rootLayout.addView(status.getStatusView());
    }

    /**
     * Activity hosts also apply the requested screen orientation from the intent at once; the
     * fragment constructor below skips this step.
     */
    public BaseActivityDelegate(Activity activity, HeaderBar.PageListener listener) {
        this.activity = activity;
        this.listener = listener;
        extras = activity.getIntent().getExtras();
        applyOrientation();
    }

    public BaseActivityDelegate(androidx.fragment.app.Fragment fragment, HeaderBar.PageListener listener) {
        this.supportFragment = fragment;
        this.activity = fragment.getActivity();
        this.listener = listener;
        this.extras = fragment.getArguments();
    }

    @Override
    public Object getHost() {
        return fragment == null ? supportFragment : fragment;
    }

    @Override
    public void destroy() {
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void setContentView(int rid) {
        addContent(LayoutInflater.from(getActivity()).inflate(rid, null));
    }

    @Override
    public HeaderBar getHeader() {
        return header;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void showToast(String msg) {
        // Skipped when the host has no activity or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        ToastUtils.show(getActivity(), msg);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.frm_base, null);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        addHeader();
        contentLayout = (FrameLayout) findViewById(R.id.baseContent);

        // 如果是Activity，set view
        if (!isFragmentHost()) {
            // 现在假如顶部布局
            activity.setContentView(rootView);
        }
        // This runs after addHeader so the header already exists; a missing or empty pageTitle
        // leaves the header text unchanged.
        if (extras != null) {
            String pageTitle = extras.getString("pageTitle");
            // 如果intent传递了值，设置表头
            setTitle(pageTitle);
        }

        // 添加网络异常页面
        addStatusView();

        return rootView;
    }

    @Override
    public void showProgress(String tip) {
        // One dialog is created lazily and reused by later calls. A dialog that is already showing
        // is dismissed first, so the new message replaces it. A null or empty tip shows the
        // loading string, which is how showLoading gets its text.
        if (progressDialog == null) {
            // 转圈圈等待
            progressDialog = new ProgressDialog(getActivity(), R.style.AlertDialogCustom);
        }
        if (progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog.setMessage(TextUtils.isEmpty(tip) ? activity.getString(R.string.loading) : tip);
        progressDialog.show();
    }

    @Override
    public View findViewById(int id) {
        // Searches only inside the frame that createView inflated; before createView, rootView is
        // still null.
        return rootView.findViewById(id);
    }

    @Override
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && header != null) header.setTitleText(title);
    }

    @Override
    public void showLoading() {
        showProgress("");
    }

    @Override
    public void addContent(View view) {
        getContentLayout().addView(view);
        // For a fragment, the unbinder is kept so that destroy can release the bindings; the
        // unbinder from the activity binding is not stored, so destroy has nothing to release for
        // activity hosts.
        if (isFragmentHost()) {
            // 如果是Fragment
            unbinder = ButterKnife.bind(getHost(), view);
        } else {
            ButterKnife.bind(activity);
        }
    }

    @Override
    public StatusView getStatus() {
        return status;
    }

    @Override
    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public boolean isFragmentHost() {
        return fragment != null || supportFragment != null;
    }

    public void applyOrientation() {
        // 设置横竖屏
        int orientation = getActivity().getIntent()
                .getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Only values from -1 through 14 reach setRequestedOrientation; for example, 20 is ignored
        // and the activity keeps its current orientation. A missing extra defaults to portrait.
        boolean changeOrientation = orientation > -2
                && orientation < 15;
        if (changeOrientation)
            getActivity().setRequestedOrientation(orientation);
    }
}
