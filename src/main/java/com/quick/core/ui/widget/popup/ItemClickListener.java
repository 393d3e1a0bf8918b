/*
 * Callback receiving the zero-based position of the tapped popup row.
 */
package com.quick.core.ui.widget.popup;

public interface ItemClickListener {
    void onClick(int position);
}
