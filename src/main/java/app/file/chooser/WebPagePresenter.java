package app.file.chooser;

import app.web.page.WebPageView;
import hybrid.core.bridge.JSBridge;

/**
 * Drives a page: its bridge and its way back.
 */
public class WebPagePresenter {
    public JSBridge bridge;
    private final WebPageView view;

    public WebPagePresenter(WebPageView view) {
        this.view = view;
        bridge = new JSBridge(view);
    }

    /**
     * Goes back through the web view's history; with none, or when closing is asked, closes the
     * page.
     */
    public void goBack(boolean close) {
        // Closing wins over history: with close true the activity finishes even when the web view
        // could still go back.
        if (!close && view.getWebView().canGoBack()) {
            view.getWebView().goBack();
        } else {
            view.getPageLoader().getActivity().finish();
        }
    }
}
