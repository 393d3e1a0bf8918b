package com.quick.core.ui.widget.popup;

/**
 * Told when a ListPopup is shown or dismissed.
 */
public interface PopupListener {

    void onShow(ListPopup listPopup);

    void onDismiss(ListPopup listPopup);
}
