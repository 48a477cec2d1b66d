package com.bellanix.agentliveapp.utils.statusview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

public class StatusBarUtil {

    /**
     * Paints the status bar area with the drawable: the bar turns transparent over the window's
     * background, which becomes the drawable. The content stays below the bar.
     */
    public static void setStatusBarBgDrawable(Activity activity, int drawableRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setBackgroundDrawableResource(drawableRes);
        }
    }
}
