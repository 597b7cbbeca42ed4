/*
 * Sizes the library's route controller dialog to full window height and a width chosen from the
 * mediarouter fixed-width dimens. It uses the same rule as the chooser: the minor dimen when the
 * screen is narrower than it is tall, the major one otherwise. The layout is applied after
 * super.onCreate has built the dialog, and only when a window exists.
 */
package org.peltalia.one.cast.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;

import androidx.mediarouter.R;
import androidx.mediarouter.app.MediaRouteControllerDialog;

public class NPRMediaRouteControllerDialog extends MediaRouteControllerDialog {

    public NPRMediaRouteControllerDialog(Context context) {
        super(context, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getWindow() != null) {
            // Width comes from the fixed-width dimens for the current orientation
            Window window = getWindow();
            Context c = getContext();
            DisplayMetrics metrics = c.getResources().getDisplayMetrics();
            boolean isMinor = metrics.widthPixels < metrics.heightPixels;
            TypedValue value = new TypedValue();
            c.getResources().getValue(isMinor ? R.dimen.mr_dialog_fixed_width_minor : R.dimen.mr_dialog_fixed_width_major, value, true);
            int w = -2;
            if (value.type == TypedValue.TYPE_DIMENSION) {
                w = (int) value.getDimension(metrics);
            } else if (value.type == TypedValue.TYPE_FRACTION) {
                // Width and height of the screen are passed as both fraction bases, so a 90% value
                // on a 720-pixel-wide screen gives 648 pixels whether or not the fraction is
                // parent-relative.
                w = (int) value.getFraction(metrics.widthPixels, metrics.widthPixels);
            }
            window.setLayout(w, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
