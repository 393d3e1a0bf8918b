package com.quick.core.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quick.core.ui.widget.dialog.ActionSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void actionSheetReportsTappedButton() {
        List<String> taps = new ArrayList<>();
        ActionSheetDialog dialog = sheet(taps, "a", "b", "c");
        ViewGroup buttons = (ViewGroup) dialog.findViewById(101).getParent();
        assertEquals("取消", ((Button) dialog.findViewById(100)).getText().toString());
        assertEquals(4, buttons.getChildCount());
        dialog.findViewById(102).performClick();
        assertEquals(List.of("button1", "item1"), taps);
        assertFalse(dialog.isCancelled());
        assertFalse(dialog.isShowing());
    }
}
