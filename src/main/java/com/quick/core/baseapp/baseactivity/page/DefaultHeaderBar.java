/*
 * Inflates the frm_header layout once and keeps its root and title view. Taps on the back button
 * go to the PageListener, and hide takes the whole header out of layout with GONE, not just out of
 * sight.
 */
package com.quick.core.baseapp.baseactivity.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import quick.core.base.page.contract.HeaderBar;

import quick.com.core.R;

/**
 * The default header: a back button and a title.
 */
public class DefaultHeaderBar implements HeaderBar {
    private final View headerView;
    private final TextView titleText;

    public DefaultHeaderBar(Context context, final PageListener listener) {
        // Inflated without a parent, so the view is attached only when the caller adds
        // getHeaderView somewhere.
        headerView = LayoutInflater.from(context).inflate(R.layout.frm_header, null);
        titleText = headerView.findViewById(R.id.tv_header_title);
        headerView.findViewById(R.id.btn_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed and makes the back button do nothing.
                if (listener != null) listener.onBack();
            }
        });
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    public void hide() {
        headerView.setVisibility(View.GONE);
    }
}
