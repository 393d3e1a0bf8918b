package com.quick.core.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.megvii.meglive_sdk.sdk.view.SlidingLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quick.core.ui.widget.dialog.ActionSheetDialog;
import com.quick.core.ui.widget.dialog.CommonDialog;
import com.quick.core.ui.widget.popup.ListPopup;
import com.quick.core.ui.widget.segbar.ActionBarSeg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import quick.com.core.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ActionSheetDialog sheet(List<String> taps, String... buttons) {
        ActionSheetDialog dialog = new ActionSheetDialog(activity);
        dialog.setCancelButtonTitle("取消").setOtherButtons(buttons);
        dialog.setButtonClickListener((i, v) -> taps.add("button" + i));
        dialog.setActionItemListener(i -> taps.add("item" + i));
        dialog.showSheet();
        return dialog;
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void actionSheetReportsTappedButton() {
        List<String> taps = new ArrayList<>();
        ActionSheetDialog dialog = sheet(taps, "a", "b", "c");
        assertEquals("取消", ((Button) dialog.findViewById(100)).getText().toString());
        assertEquals("b", ((Button) dialog.findViewById(102)).getText().toString());
        dialog.findViewById(102).performClick();
        assertEquals(List.of("button1", "item1"), taps);
        assertFalse(dialog.isCancelled());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void actionSheetCancelOutsideTapAndBackgrounds() {
        List<String> taps = new ArrayList<>();
        ActionSheetDialog dialog = sheet(taps, "a");
        dialog.findViewById(10).performClick();
        assertTrue("outside tap ignored unless enabled", dialog.isShowing());
        dialog.setCancelableOnTouchOutside(true);
        dialog.findViewById(10).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(dialog.isCancelled());

        dialog = sheet(taps, "a", "b");
        dialog.findViewById(100).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(dialog.isCancelled());
        assertTrue(taps.isEmpty());

        assertEquals(R.drawable.frm_sheet_single_bg, background(sheet(taps, "a").findViewById(101)));
        dialog = sheet(taps, "a", "b");
        assertEquals(R.drawable.frm_sheet_top_bg, background(dialog.findViewById(101)));
        assertEquals(R.drawable.frm_sheet_bottom_bg, background(dialog.findViewById(102)));
        dialog = sheet(taps, "a", "b", "c", "d");
        assertEquals(R.drawable.frm_sheet_top_bg, background(dialog.findViewById(101)));
        assertEquals(R.drawable.frm_sheet_middle_bg, background(dialog.findViewById(102)));
        assertEquals(R.drawable.frm_sheet_middle_bg, background(dialog.findViewById(103)));
        assertEquals(R.drawable.frm_sheet_bottom_bg, background(dialog.findViewById(104)));
    }

    @Test
    public void commonDialogButtonsDismissThenCallListener() {
        List<String> calls = new ArrayList<>();
        Dialog[] seen = new Dialog[1];
        CommonDialog dialog = new CommonDialog.Builder(activity).setTitle("提示").setMessage("确定删除吗？")
                .setPositiveButton("删除", (d, which) -> {
                    calls.add("positive " + ((Dialog) d).isShowing());
                    seen[0] = (Dialog) d;
                })
                .setNegativeButton("取消", (d, which) -> calls.add("negative " + ((Dialog) d).isShowing()))
                .create();
        dialog.show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8),
                dialog.getWindow().getAttributes().width);
        dialog.findViewById(R.id.btn_positive).performClick();
        dialog.show();
        dialog.findViewById(R.id.btn_negative).performClick();
        assertEquals(List.of("positive false", "negative false"), calls);
        assertEquals(dialog, seen[0]);
    }

    @Test
    public void commonDialogVariants() {
        CommonDialog single = new CommonDialog.Builder(activity).create();
        assertEquals(View.GONE, single.findViewById(R.id.ll_negative).getVisibility());
        assertEquals(R.drawable.frm_click_dialog_single_btn_bg, background(single.findViewById(R.id.btn_positive)));
        assertEquals(activity.getString(R.string.confirm),
                ((Button) single.findViewById(R.id.btn_positive)).getText().toString());
        assertEquals("no title and no message", View.GONE, single.findViewById(R.id.ll_title).getVisibility());

        TextView view = new TextView(activity);
        CommonDialog.Builder builder = new CommonDialog.Builder(activity).setMessage("内容").setCustomView(view);
        CommonDialog custom = builder.create();
        assertEquals(View.GONE, custom.findViewById(R.id.tv_message).getVisibility());
        assertEquals(View.VISIBLE, custom.findViewById(R.id.ll_title).getVisibility());
        assertEquals("the Builder makes a second dialog", builder.create().findViewById(R.id.ll_content), view.getParent());
    }

    @Test
    public void listPopupShowsRowsAndReportsTap() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        View anchor = new View(activity);
        ((LinearLayout) activity.findViewById(android.R.id.content).getParent()).addView(anchor, 200, 50);
        shadowOf(Looper.getMainLooper()).idle();
        int[] tapped = {-1};
        ListPopup popup = new ListPopup(activity, anchor, new String[]{"扫一扫", "设置"},
                new Object[]{R.mipmap.img_file, "http://127.0.0.1:9/icon.png"}, 1, i -> tapped[0] = i);
        popup.show();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        assertEquals("right edge on the anchor's: 200 - (150 dp + 30 px)", 20,
                ((WindowManager.LayoutParams) window.getContentView().getRootView().getLayoutParams()).x);
        ListView list = (ListView) ((LinearLayout) window.getContentView()).getChildAt(0);
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("扫一扫", ((TextView) first.findViewById(R.id.tvIcon)).getText().toString());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_selected).getVisibility());
        assertEquals(activity.getColor(R.color.text_blue), ((TextView) second.findViewById(R.id.tvIcon)).getCurrentTextColor());
        list.performItemClick(second, 1, 0);
        assertEquals(1, tapped[0]);
        assertFalse(window.isShowing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void actionBarSegSelectsTappedTab() {
        assertNull(new ActionBarSeg(activity, new String[0], i -> { }).build());
        int[] selected = {-1};
        ActionBarSeg seg = new ActionBarSeg(activity, new String[]{"全部", "待就诊", "已完成"}, i -> selected[0] = i).build();
        LinearLayout tabs = (LinearLayout) seg.getChildAt(1);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.frm_nb_tab_width),
                tabs.getChildAt(0).getLayoutParams().width);
        tabs.getChildAt(2).performClick();
        assertEquals(2, selected[0]);
        assertEquals(Color.WHITE, ((Button) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.text_blue), ((Button) tabs.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void drawableTextPlacesImageAndDimsOnPress() {
        DrawableText text = new DrawableText(activity);
        int[] sides = {-1, 1, 0, 2, 3};
        for (int pos = 1; pos <= 4; pos++) {
            text.setDrawableResource(R.mipmap.img_file, pos);
            assertEquals(R.mipmap.img_file, shadowOf(text.getCompoundDrawables()[sides[pos]]).getCreatedFromResId());
        }
        text.setDrawableResource(0, 1);
        assertNull(text.getCompoundDrawables()[1]);
        assertTrue(text.getCompoundDrawables()[3] != null);

        text.setClickAnimation(true);
        text.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0.6f, text.getAlpha(), 0.001f);
        text.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, text.getAlpha(), 0.001f);
    }

    private static void swipe(SlidingLayout layout, int toX) {
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 500, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 510, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 510, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        layout.computeScroll();
        layout.computeScroll();
    }

    @Test
    public void slidingLayoutFinishesOnLongEdgeSwipe() {
        SlidingLayout layout = new SlidingLayout(activity);
        layout.activity = activity;
        layout.layout(0, 0, 1000, 1000);
        swipe(layout, 300);
        assertEquals(0, layout.getScrollX());
        assertFalse(activity.isFinishing());
        swipe(layout, 600);
        assertTrue(activity.isFinishing());

        layout = new SlidingLayout(activity);
        View child = new View(activity);
        child.setClickable(true);
        layout.addView(child);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 1000);
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 6, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 110, 7, 0));
        assertEquals("a swipe taken from a child follows the finger", -30, layout.getScrollX());
    }

    @Test
    public void toastShowsOnlyRealMessages() {
        ToastUtils.show(null, "无");
        ToastUtils.show(activity, "");
        assertNull(ShadowToast.getLatestToast());
        ToastUtils.show(activity, "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
