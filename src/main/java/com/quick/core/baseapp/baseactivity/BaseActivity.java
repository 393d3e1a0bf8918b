/*
 * Gives every subclass a page delegate, created in onCreate and destroyed in onDestroy. setLayout,
 * setTitle and toast all go through that delegate, and the header's back action finishes the
 * activity.
 */
package com.quick.core.baseapp.baseactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quick.core.baseapp.baseactivity.page.BaseActivityDelegate;

import quick.core.base.page.contract.HeaderBar;

/**
 * A screen built on the page framework: the delegate lays out its header, content and status layer.
 */
public class BaseActivity extends AppCompatActivity implements HeaderBar.PageListener {
    protected BaseActivityDelegate pageControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate, so a subclass can call setLayout, setTitle or toast
        // only after this onCreate has run.
        pageControl = new BaseActivityDelegate(this, this);
        pageControl.createView(getLayoutInflater(), null);
    }

    public void setLayout(int layoutId) {
        pageControl.setContentView(layoutId);
    }

    public void setTitle(String title) {
        pageControl.setTitle(title);
    }

    public void toast(String msg) {
        pageControl.showToast(msg);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroys the delegate before the activity itself is torn down.
        pageControl.destroy();
        super.onDestroy();
    }
}
