/*
 * Image button that shows its content description in a short toast and gives haptic feedback on a
 * long press, but only when nothing else handles the press. A button whose vertical center lies
 * above the visible frame's height gets a toast near the top-right, placed by its own position.
 * Otherwise the toast is centered at the bottom of the screen.
 */
package org.peltalia.one.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An ImageButton that shows its content description as a toast on long press.
 */
public class OneActionButton extends AppCompatImageButton {
    public OneActionButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public boolean performLongClick() {
        // A long-click listener that consumes the event takes priority, so the toast is only a
        // fallback.
        if (super.performLongClick()) return true;

        // With no description there is nothing to show, so the press is reported as unhandled.
        if (TextUtils.isEmpty(getContentDescription())) return false;

        final CharSequence text = getContentDescription();
        final int[] screenPos = new int[2];
        final Rect displayFrame = new Rect();
        getLocationOnScreen(screenPos);
        getWindowVisibleDisplayFrame(displayFrame);

        final Context context = getContext();
        final int width = getWidth();
        final int height = getHeight();
        // midy is the button's vertical center in screen coordinates.
        final int midy = screenPos[1] + height / 2;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        Toast cheatSheet = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Top placement offsets from the END edge: on a 1080 px screen, a 100 px button at x = 900
        // gives 1080 - 900 - 50 = 130, which puts the toast's end edge at the button's center; the
        // y offset is the button height.
        if (midy < displayFrame.height()) {
            // Show along the top; follow action buttons
            cheatSheet.setGravity(Gravity.TOP | Gravity.END,
                    screenWidth - screenPos[0] - width / 2, height);
        } else {
            // Show along the bottom center
            cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
        }
        cheatSheet.show();
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return true;
    }
}
