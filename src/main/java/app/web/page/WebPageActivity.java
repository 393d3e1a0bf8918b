/*
 * Hosts one WebPageFragment built from a PageSettings bean, which is read first from saved state
 * and otherwise from the launching intent under the key "bean". If neither yields a bean, the
 * activity shows a toast and finishes. onCreate hides the header, resolves the bean, sets the
 * layout and then adds the fragment, so the bean exists before the fragment is built. The bean is
 * written back on save so a recreated activity prefers it over the intent. Back presses go to the
 * fragment's presenter, or to the base activity when no presenter exists.
 */
package app.web.page;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.file.chooser.WebPagePresenter;

import app.page.settings.PageSettings;

import com.quick.core.baseapp.baseactivity.BaseActivity;

public class WebPageActivity extends BaseActivity {

    public WebPageFragment fragment;
    public PageSettings bean;

    public void showFragment(int container) {
        // Keeps the new fragment in a field because onBackPressed reads its presenter later.
        fragment = WebPageFragment.newInstance(bean);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(container, fragment);
        fm.commit();
    }

    public void initBean(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity keeps the bean it saved rather
        // than re-reading the original extra.
        if (savedInstanceState != null && savedInstanceState.containsKey("bean")) {
            bean = (PageSettings) savedInstanceState.getSerializable("bean");
        } else if (getIntent().hasExtra("bean")) {
            bean = (PageSettings) getIntent().getSerializableExtra("bean");
        }

        if (bean == null) {
            toast(getString(R.string.dataIsChanged));
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // Relies on showFragment having run in onCreate to set the fragment field.
        WebPagePresenter presenter = fragment.getPresenter();

        if (presenter != null) {
            // let the page handle the back click if it registered for it
            if (presenter.bridge.hasEvent("OnClickBack")) {
                presenter.bridge.onClickBack();
            } else {
                // Passes false when the page did not register OnClickBack.
                presenter.goBack(false);
            }
        } else {
            super.onBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getHeader().hide();
        initBean(savedInstanceState);
        setLayout(R.layout.web_page);
        showFragment(R.id.fragment_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and only reassigns the field; the fragment was already built from
        // the bean resolved in onCreate.
        if (savedInstanceState.containsKey("bean")) {
            bean = (PageSettings) savedInstanceState.getSerializable("bean");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (bean != null) {
            outState.putSerializable("bean", bean);
        }
        super.onSaveInstanceState(outState);
    }
}
