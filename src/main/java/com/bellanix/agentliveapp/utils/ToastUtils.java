/*
 * Shows the text as a short Toast in the given context.
 */
package com.bellanix.agentliveapp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void ToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
