package com.belberio.apps.quiztube.common;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public final class SystemUiUtils {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void enableImmersiveMode(View targetView) {

        // view flags :
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION : hide navigation bar on pre_kitkat and content on top of navigation view on kitkat
        // SYSTEM_UI_FLAG_FULLSCREEN : hide status bar on pre_kitkat and content on top of status bar on kitkat
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY : activate immersive mode on kitkat and keep navigation view and status bar flagged as transparent
        targetView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static boolean isKitKatOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasSoftNavigationBar(WindowManager windowManager) {
        return !isKitKatOrNewer() && hasNavigationBarSize(windowManager);
    }

    private static boolean hasNavigationBarSize(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);

        int realWidth = realMetrics.widthPixels;
        int realHeight = realMetrics.heightPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

}
