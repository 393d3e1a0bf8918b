package com.quick.core.baseapp.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quick.core.baseapp.baseactivity.page.StatusPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quick.com.core.R;

@RunWith(RobolectricTestRunner.class)
public class PageFrameworkTest {

    private static BaseActivity start(Intent intent) {
        return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class);
    }

    @Test
    public void headerShowsTitleFromExtra() {
        BaseActivity page = start(intent().putExtra("pageTitle", "预约"));
        TextView title = page.findViewById(R.id.tv_header_title);
        assertEquals("预约", title.getText().toString());
        assertTrue(title.isShown());
    }

    @Test
    public void pageStyleAndOrientationExtras() {
        assertNull(start(intent().putExtra("pageStyle", 2)).pageControl.getHeader());
        assertEquals(0, start(intent().putExtra("orientation", 0)).getRequestedOrientation());
        assertEquals(14, start(intent().putExtra("orientation", 14)).getRequestedOrientation());
        assertEquals(-1, start(intent().putExtra("orientation", -1)).getRequestedOrientation());
        assertEquals(-1, start(intent().putExtra("orientation", 15)).getRequestedOrientation());
        assertEquals(-1, start(intent().putExtra("orientation", -2)).getRequestedOrientation());
    }

    @Test
    public void layoutToastAndProgress() {
        BaseActivity page = start(intent());
        page.setLayout(R.layout.frm_localfilelist_activity);
        assertEquals(R.id.lv, page.pageControl.getContentLayout().getChildAt(0).getId());

        page.toast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        page.toast("");
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());

        page.pageControl.showProgress("");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.loading), shadowOf(dialog).getMessage().toString());
        page.pageControl.showProgress("上传中");
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals("上传中", shadowOf(dialog).getMessage().toString());
        page.pageControl.dismissProgress();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void statusPageSwapsContentForError() {
        BaseActivity page = start(intent());
        StatusPageView status = (StatusPageView) page.pageControl.getStatus();
        int[][] cases = {
                {0, R.mipmap.img_net_none_bg, R.string.status_network_error},
                {1, R.mipmap.img_server_wrong_bg, R.string.status_server_error},
                {2, R.mipmap.img_net_wrong_bg, R.string.status_server_timeout},
                {3, R.mipmap.img_net_none_bg, R.string.status_page_error},
                {7, R.mipmap.img_net_none_bg, R.string.status_page_error}};
        for (int[] c : cases) {
            status.showError(c[0]);
            assertEquals(View.GONE, page.pageControl.getContentLayout().getVisibility());
            assertEquals(View.VISIBLE, status.statusItem.getVisibility());
            assertEquals(page.getString(c[2]), status.statusText.getText().toString());
            assertEquals(c[1], shadowOf(((ImageView) status.statusIcon).getDrawable()).getCreatedFromResId());
        }

        int[] refreshed = {0};
        status.setRefreshButton("刷新", v -> refreshed[0]++);
        assertEquals(View.VISIBLE, status.refreshButton.getVisibility());
        status.refreshButton.performClick();
        assertEquals(1, refreshed[0]);
        assertEquals(View.VISIBLE, page.pageControl.getContentLayout().getVisibility());
        assertEquals(View.GONE, status.statusItem.getVisibility());
    }

    @Test
    public void errorButtonTogglesDetailOnlyWithText() {
        StatusPageView status = (StatusPageView) start(intent()).pageControl.getStatus();
        status.errorButton.performClick();
        assertEquals(View.GONE, status.scrollView.getVisibility());

        status.errorText.setText("HTTP 500");
        status.errorButton.performClick();
        assertEquals(View.VISIBLE, status.scrollView.getVisibility());
        assertEquals(View.GONE, status.statusIcon.getVisibility());
        status.errorButton.performClick();
        assertEquals(View.GONE, status.scrollView.getVisibility());
        assertEquals(View.VISIBLE, status.statusText.getVisibility());
    }

    @Test
    public void headerBackClosesPage() {
        BaseActivity page = start(intent());
        page.findViewById(R.id.btn_header_back).performClick();
        assertTrue(page.isFinishing());
    }
}
