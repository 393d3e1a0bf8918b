package com.quick.core.baseapp.component.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quick.com.core.R;

@RunWith(RobolectricTestRunner.class)
public class ScanCaptureActivityTest {

    private static ScanCaptureActivity open() {
        return Robolectric.buildActivity(ScanCaptureActivity.class).setup().get();
    }

    @Test
    public void opensWithOwnScannerViewAndBackCloses() {
        ScanCaptureActivity scan = open();
        DecoratedBarcodeView scanner = scan.findViewById(R.id.zxing_barcode_scanner);
        assertEquals("", scanner.getStatusView().getText().toString());
        assertEquals(scan.getColor(R.color.text_black), scan.getWindow().getStatusBarColor());
        TextView back = scan.findViewById(R.id.iv_back);
        assertEquals("返回", back.getText().toString());
        back.performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void passesBackOnlyOkResultOfRequestZero() {
        ScanCaptureActivity scan = open();
        shadowOf(scan).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        shadowOf(scan).callOnActivityResult(0, Activity.RESULT_CANCELED, new Intent());
        assertFalse(scan.isFinishing());
        Intent data = new Intent().putExtra("SCAN_RESULT", "patient:42");
        shadowOf(scan).callOnActivityResult(0, Activity.RESULT_OK, data);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertSame(data, shadowOf(scan).getResultIntent());
    }
}
