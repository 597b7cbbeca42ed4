/*
 * Screen measurement helpers for Android views: converting density-independent values to pixels,
 * reading display and status bar sizes, classifying the current configuration, and padding a
 * Snackbar clear of the system bars. Every method is static and keeps no state, and most return 0
 * or false for a null context.
 */
package org.peltalia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.snackbar.Snackbar;

public class ScreenUtils {

    /**
     * Adding 0.5 before truncating rounds non-negative input to the nearest pixel. For example, 10
     * dp at density 2.625 gives 26.25 + 0.5 = 26.75, which is cast to 26.
     */
    public static int convertDipToPixels(Context context, int dipValue) {
        if (context == null) return 0;
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Acts only when the context is an Activity; otherwise the Snackbar is left untouched. Top
     * padding is always 0. With a 1080 x 2340 decor view and a visible frame of (0, 63, 1080,
     * 2214), the padding becomes left 0, right 0, bottom 126. The decor view must already be laid
     * out, because its width and height read as 0 before layout.
     */
    public static void applySnackbarWindowInsetPadding(Snackbar snackbar, Context context) {
        Rect inset;
        Rect insetCurrent = new Rect();
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            // The visible frame excludes system bars; the gaps to the decor view edges are the insets.
            window.getDecorView().getWindowVisibleDisplayFrame(insetCurrent);
            int deviceWidth = window.getDecorView().getWidth();
            int deviceHeight = window.getDecorView().getHeight();
            inset = new Rect(insetCurrent.left, 0, deviceWidth - insetCurrent.right, deviceHeight - insetCurrent.bottom);
            View snackbarView = snackbar.getView();
            snackbarView.setPadding(inset.left, inset.top, inset.right, inset.bottom);
        }
    }

    public static int getScreenWidth(Context context) {
        if (context == null) return 0;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) return 0;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.y;
    }

    /**
     * Returns true unless the height in dp exceeds the width, and returns true whenever the
     * smallest width is at least 720 dp. A 411 x 891 dp phone gives false, while the same phone
     * turned to 891 x 411 gives true.
     */
    public static Boolean isWide(Context context) {
        if (context == null) return false;

        boolean isLandscape = context.getResources().getConfiguration().screenHeightDp > context.getResources().getConfiguration().screenWidthDp;

        boolean isWiderThanPhablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 720;

        return isLandscape == false || isWiderThanPhablet == true;
    }

    /**
     * Height of the status bar from the framework's status_bar_height dimension; 0 where the
     * platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
