package com.quick.core.ui.widget;

import android.app.Activity;
import android.widget.LinearLayout;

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

/** The README's widget example: the controls used from an activity. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsExample {

    @Test
    public void useWidgets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);

        ActionBarSeg tabs = new ActionBarSeg(activity, new String[]{"全部", "待就诊"},
                index -> System.out.println("tab " + index)).build();
        screen.addView(tabs);
        ((LinearLayout) tabs.getChildAt(1)).getChildAt(1).performClick();   // prints "tab 1"

        ActionSheetDialog sheet = new ActionSheetDialog(activity);
        sheet.setCancelButtonTitle("取消").setOtherButtons("拍照", "相册");
        sheet.setButtonClickListener((index, button) -> System.out.println("sheet " + index));
        sheet.showSheet();
        sheet.findViewById(102).performClick();                                // prints "sheet 1"

        CommonDialog dialog = new CommonDialog.Builder(activity).setTitle("提示").setMessage("确定取消预约吗？")
                .setPositiveButton("确定", (d, which) -> System.out.println("confirmed"))
                .setNegativeButton("取消", null).create();
        dialog.show();
        dialog.findViewById(quick.com.core.R.id.btn_positive).performClick();  // prints "confirmed"

        // ListPopup shows URL icons through Universal Image Loader, which its caller initialises once
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        new ListPopup(activity, tabs, new String[]{"扫一扫", "帮助"},
                new Object[]{quick.com.core.R.mipmap.img_file, "https://portal.example/help.png"},
                index -> System.out.println("menu " + index)).show();

        ToastUtils.show(activity, "已提交");
    }
}
