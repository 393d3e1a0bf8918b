/*
 * Shows a short toast, doing nothing when the message is null or empty or the context is null.
 */
package com.quick.core.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast快捷方式
 * Toast维护
 **/
public class ToastUtils {


    public static void show(Context context, String msg) {
        if (!TextUtils.isEmpty(msg) && null != context) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

}
