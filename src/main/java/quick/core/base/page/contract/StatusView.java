package quick.core.base.page.contract;

import android.view.View;

/**
 * The status layer shown in place of a page's content: network, server and page errors.
 */
public interface StatusView {

    View getStatusView();

    void setRefreshButton(String btnTxt, View.OnClickListener buttonListener);

    void showError(int code);

    /**
     * Hides the status layer and brings back the page's content.
     */
    void showContent();
}
