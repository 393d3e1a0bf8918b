/*
 * Shows a dropdown list of titles, each with an optional icon, below an anchor view with its right
 * edge lined up with the anchor's. The PopupWindow is built on the first show and reused
 * afterwards. PopupAdapter reads the titles, icons, icon colour and selected index from the outer
 * object each time a row is drawn. Tapping a row dismisses the popup and then passes the row
 * position to the ItemClickListener, while show and the window's dismissal notify a PopupListener
 * when one is set.
 */
package com.quick.core.ui.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import core.base.app.util.display.DensityUtil;
import core.base.app.util.image.ImageOptionsUtil;

import quick.com.core.R;

public class ListPopup implements AdapterView.OnItemClickListener {

    /**
     * Notified of show and dismiss; it may be null, and each use checks for that.
     */
    PopupListener listener;
    Activity activity;
    View anchorView;
    String[] titles;
    /**
     * Parallel to titles; each entry is an Integer drawable resource id or a String image URI
     * loaded through ImageLoader, and null hides every icon.
     */
    Object[] icons;
    ItemClickListener itemClickListener;
    PopupWindow popupWindow;
    /**
     * Tint for icons; 0 means no tint is applied.
     */
    int iconColor;

    // 选中的彩色提示
    int selectedIndex = -1;

    /**
     * Starts with no highlighted row, since -1 matches no position.
     */
    public ListPopup(Activity activity, View anchorView, String[] titles, Object[] icons, ItemClickListener itemClickListener) {
        this(activity, anchorView, titles, icons, -1, itemClickListener);
    }

    public ListPopup(Activity activity, View anchorView, String[] titles, Object[] icons, int selectedIndex, ItemClickListener itemClickListener) {
        super();
        this.activity = activity;
        this.anchorView = anchorView;
        this.titles = titles;
        this.icons = icons;
        this.itemClickListener = itemClickListener;
        this.selectedIndex = selectedIndex;
        // A count mismatch is only reported with a printed stack trace; the constructor still
        // completes.
        if (null != icons && icons.length != titles.length) {
            try {
                throw new Exception("titles number can not match images count");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when show has never built the popup or it is already hidden; a real dismissal
     * also fires the PopupListener through the window's dismiss listener.
     */
    public void dismiss() {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    /**
     * <pre>
     *  create popup
     * </pre>
     */
    public void createPopup() {
        ListView listView = new ListView(activity);
        // The list is 150 dp wide inside a 200 dp container; the margins are raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(activity, 150.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(15, 0, 15, 15);
        listView.setLayoutParams(params);
        listView.setBackgroundColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setElevation(15.0F);
        }
        listView.setAdapter(new PopupAdapter());
        listView.setOnItemClickListener(this);
        LinearLayout container = new LinearLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(activity, 200.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        container.addView(listView);

        // Focusable popup; with outside touches enabled and a non-null background set, a touch
        // outside the window dismisses it.
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss(ListPopup.this);
                }
            }
        });
    }

    /**
     * <pre>
     * show popup
     * </pre>
     */
    public void show() {
        // The window is built once and reused by every later show.
        if (popupWindow == null) {
            createPopup();
        }
        if (!popupWindow.isShowing()) {
            // The x offset lines the popup's right edge up with the anchor's right edge. The window
            // wraps its content, so the content's measured width is the popup's width.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Example: an anchor 100 pixels wide and content measured at 330 pixels give an x
            // offset of -230, so the popup extends left from the anchor's right edge.
            popupWindow.showAsDropDown(anchorView, anchorView.getWidth() - popupWindow.getContentView().getMeasuredWidth(), 0);
            if (listener != null) {
                listener.onShow(ListPopup.this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before reporting the position, so the popup is already closing when the
        // callback runs.
        dismiss();
        if (null != itemClickListener) {
            itemClickListener.onClick(position);
        }
    }

    class PopupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object or id; callers tell rows apart only by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // Recycled rows keep their ViewHolder in the view tag, so every visibility and colour
            // below is set again on each call.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.frm_list_pop_adapter,
                        null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
                viewHolder.text = (TextView) convertView.findViewById(R.id.tvIcon);
                viewHolder.selectedMark = (ImageView) convertView.findViewById(R.id.iv_selected);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (icons == null) {
                viewHolder.icon.setVisibility(View.GONE);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                // Entries that are neither Integer nor String set no image on the row.
                if (icons[position] instanceof Integer) {
                    viewHolder.icon.setImageResource((Integer) icons[position]);
                } else if (icons[position] instanceof String) {
                    ImageLoader.getInstance().displayImage((String) icons[position],
                            viewHolder.icon, ImageOptionsUtil.getOptions(0, 0, true, true));
                }

                if (iconColor != 0) {
                    viewHolder.icon.setColorFilter(iconColor);
                }
            }
            // Only the selected row gets blue text and a visible mark; INVISIBLE rather than GONE
            // keeps the mark's space in the other rows.
            if (position == selectedIndex) {
                viewHolder.text.setTextColor(activity.getResources().getColor(R.color.text_blue));
                viewHolder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.text.setTextColor(activity.getResources().getColor(R.color.text_black));
                viewHolder.selectedMark.setVisibility(View.INVISIBLE);
            }
            viewHolder.text.setText(titles[position]);
            return convertView;
        }
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView text;
        public ImageView selectedMark;
    }
}
