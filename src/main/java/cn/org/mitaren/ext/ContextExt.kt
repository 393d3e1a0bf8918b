/*
 * Shows a short toast with the given text.
 */
package cn.org.mitaren.ext

import android.content.Context
import android.widget.Toast

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}
