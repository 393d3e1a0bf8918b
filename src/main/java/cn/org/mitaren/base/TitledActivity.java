/*
 * Base activity that locks every subclass to portrait and owns a CompositeDisposable, which it
 * disposes in onDestroy so subscriptions added there end with the activity. The title helpers
 * store the up-icon flag and resolve resource ids, then all route to setPageTitle(String).
 * showConfirmDialog builds a fixed-text dialog whose two buttons call the caller's listeners.
 */
package cn.org.mitaren.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import io.reactivex.disposables.CompositeDisposable;

/**
 *  A base activity for app
 */

public class TitledActivity extends BaseActivity {
        private TextView mTitleView;
        private boolean mDisplayHomeAsUpEnabled = true;
    protected  Toolbar mToolBar;
    /**
     * Subclasses add their subscriptions here; once disposed in onDestroy, anything added later is
     * disposed at once.
     */
    protected CompositeDisposable cds = new CompositeDisposable();


    /**
     * String.valueOf turns the Editable into a String, giving "null" if the text is null.
     */
    protected String getTextOfTextField(EditText editText) {
        return String.valueOf(editText.getText());
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs for every subclass before its own onCreate code continues.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cds.dispose();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * @param displayHomeAsUpEnabled whether show the up icon in ToolBar
     * @param titleString  title in the ToolBar
     */
    protected void setPageTitle(boolean displayHomeAsUpEnabled, String titleString) {
        // Stores the flag first so the String overload sees the new value.
        this.mDisplayHomeAsUpEnabled = displayHomeAsUpEnabled;
        setPageTitle(titleString);
    }

    protected void setPageTitle(String string) {
    }

    protected void setPageTitle(int resId) {
        // Resolves the resource text, then takes the same path as a plain string title.
        this.setPageTitle(getString(resId));
    }

    protected void setPageTitle(boolean displayHomeAsUpEnabled, int resId) {
        this.mDisplayHomeAsUpEnabled = displayHomeAsUpEnabled;
        setPageTitle(getString(resId));
    }

    /**
     * Either listener may be null; the dialog still closes on that button's click.
     */
    protected void showConfirmDialog(DialogInterface.OnClickListener authBtnOnClickListener, DialogInterface.OnClickListener cancelBtnOnClickListener) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请授权相关权限后使用认证功能")
                .setPositiveButton("去授权", authBtnOnClickListener)
                .setNegativeButton("取消", cancelBtnOnClickListener)
                .create()
                .show();
    }
}
