/*
 * Error layer that is shown in place of a page's content frame. The constructor inflates its
 * layout from the host's context and wires two buttons. showError picks an icon and a message for
 * an error code, and showStatus and showContent switch visibility between this layer and the
 * host's content frame. The refresh button first restores the content and then runs the listener
 * given to setRefreshButton, while the error button toggles a scrollable detail area against the
 * icon and message.
 */
package com.quick.core.baseapp.baseactivity.page;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import quick.core.base.page.contract.BaseActivityView;
import quick.core.base.page.contract.StatusView;

import com.quick.core.ui.widget.DrawableText;

import quick.com.core.R;

/**
 * 展示页面异常
 */
public class StatusPageView implements StatusView {
    public View rootView;
    public DrawableText refreshButton;
    public TextView errorButton;
    public ScrollView scrollView;
    public ImageView statusIcon;
    public TextView statusText;
    public TextView errorText;
    public View statusItem;
    private View.OnClickListener refreshListener;
    public BaseActivityView host;

    /**
     * host must already supply a context, because the views are inflated here;
     * BaseActivityDelegate passes itself while it builds its page frame.
     */
    public StatusPageView(BaseActivityView host) {
        this.host = host;
        initViews();
    }

    @Override
    public View getStatusView() {
        return rootView;
    }

    @Override
    public void setRefreshButton(String btnTxt, View.OnClickListener buttonListener) {
        refreshButton.setText(btnTxt);
        refreshButton.setVisibility(View.VISIBLE);
        refreshListener = buttonListener;
    }

    @Override
    public void showError(int code) {
        int imageRes = R.mipmap.img_net_none_bg;
        String errorText = host.getContext().getString(R.string.status_page_error);
        switch (code) {
            case 0:
                errorText = host.getContext().getString(R.string.status_network_error);
                break;
            case 1:
                imageRes = R.mipmap.img_server_wrong_bg;
                errorText = host.getContext().getString(R.string.status_server_error);
                break;
            case 2:
                imageRes = R.mipmap.img_net_wrong_bg;
                errorText = host.getContext().getString(R.string.status_server_timeout);
                break;
            case 3:
                errorText = host.getContext().getString(R.string.status_page_error);
                break;
            default:
                break;
        }
        showStatus(imageRes, errorText);
    }

    @Override
    public void showContent() {
        statusItem.setVisibility(View.GONE);
        host.getContentLayout().setVisibility(View.VISIBLE);
    }

    public void initViews() {
        rootView = LayoutInflater.from(host.getContext()).inflate(R.layout.frm_status, null);
        statusItem = rootView.findViewById(R.id.statusItem);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv);
        statusIcon = (ImageView) rootView.findViewById(R.id.ivStatus);
        statusText = (TextView) rootView.findViewById(R.id.tvStatus);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        refreshButton = (DrawableText) rootView.findViewById(R.id.btnRefresh);
        refreshButton.setClickAnimation(true);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回正常界面
                showContent();
                //设置刷新方法
                if (refreshListener != null) refreshListener.onClick(v);
            }
        });
        errorButton = (TextView) rootView.findViewById(R.id.btn_error);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while the detail text is empty. Otherwise it compares the button's
                // current label with the show-error string: if they are equal, the detail scroll
                // view replaces the icon and message and the label becomes hide-error; if not, the
                // reverse happens.
                if (!errorText.getText().toString().isEmpty()) {
                    if (errorButton.getText().toString()
                            .equals(host.getContext().getString(R.string.status_show_error))) {
                        scrollView.setVisibility(View.VISIBLE);
                        statusIcon.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                        errorButton.setText(host.getContext().getString(R.string.status_hide_error));
                    } else {
                        scrollView.setVisibility(View.GONE);
                        statusIcon.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.VISIBLE);
                        errorButton.setText(host.getContext().getString(R.string.status_show_error));
                    }
                }
            }
        });
    }

    public void setIconRes(int rid) {
        statusIcon.setImageResource(rid);
    }

    public void setErrorText(CharSequence txt) {
        statusText.setText(txt);
    }

    /**
     * Hiding the content frame and showing statusItem together leave only the status layer
     * visible; showContent undoes exactly these two changes.
     */
    public void showStatus(int rid, String txt) {
        setIconRes(rid);
        setErrorText(txt);
        host.getContentLayout().setVisibility(View.GONE);
        statusItem.setVisibility(View.VISIBLE);
    }
}
