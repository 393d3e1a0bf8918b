/*
 * Wraps the library's barcode capture screen in a custom layout with a back button and a black
 * status bar, and passes on results from a screen it starts.
 */
package com.quick.core.baseapp.component.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import common.lib.core.util.ui.StatusBarUtils;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import quick.com.core.R;

/**
 * 自定义扫描二维码界面
 *
 */
public class ScanCaptureActivity extends CaptureActivity {

    @Override
    protected DecoratedBarcodeView initializeContent() {
        // The layout must contain a DecoratedBarcodeView with id zxing_barcode_scanner for the
        // base class to drive; its status text is blanked.
        setContentView(R.layout.frm_scan_activity);
        DecoratedBarcodeView view = findViewById(R.id.zxing_barcode_scanner);
        view.setStatusText("");
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 0 is passed on unchanged as this screen's own
        // result, and the screen closes.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置系统顶部颜色
        StatusBarUtils.setStatusBarColor(this, R.color.text_black);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
