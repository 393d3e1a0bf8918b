package quick.core.base.page.contract;

import android.view.View;

/**
 * A page's header.
 */
public interface HeaderBar {

    View getHeaderView();

    void setTitleText(String title);

    void hide();

    /**
     * Told when the header's back button is tapped.
     */
    interface PageListener {
        /**
         * DefaultHeaderBar calls this only when it was given a listener.
         */
        void onBack();
    }
}
