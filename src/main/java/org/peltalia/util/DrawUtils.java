/*
 * Renders a view into a white-backed bitmap that is downscaled and padded, then blurs that bitmap
 * in place with a RenderScript blur. drawViewToBitmap reuses the caller's bitmap when its size
 * already matches and otherwise allocates a new one, so callers should keep the returned bitmap.
 * That bitmap can then be passed to blurBitmap, which reads and overwrites the same pixels.
 */
package org.peltalia.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import org.peltalia.one.OneApplication;

public class DrawUtils {

    // Draw the view into a bitmap.
    static public Bitmap drawViewToBitmap(Bitmap dest, View view, int width, int height, int downSampling) {
        float scale = 1.0f / downSampling;
        view.getHeight();

        // Each dimension gets a margin of one twentieth, and both parts are scaled and truncated
        // separately; for example width 1000 with downSampling 4 gives 250 + 12 = 262.
        int bmpWidth = (int)(width*scale) + (int)((width/20)*scale);
        int bmpHeight = (int)(height*scale) + (int)((height/20)*scale);

        // on KitKat and below, round the width down to a multiple of 4
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Continuing the example, 262 becomes 260 on these versions.
            bmpWidth -= (bmpWidth % 4);
        }

        // the bitmap we draw into
        if (bmpHeight > 0 && bmpWidth > 0) {
            // A bitmap of exactly the computed size is reused, so repeated calls at the same size
            // allocate nothing.
            if ((dest == null) || (dest.getWidth() != bmpWidth) || (dest.getHeight() != bmpHeight)) {
                dest = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
            }
        }

        // Null is returned only when the computed size is not positive and no bitmap was passed
        // in; a passed-in bitmap is still drawn into in that case.
        if (dest == null) {
            return null;
        }

        // draw the bitmap contents
        final Canvas c = new Canvas(dest);

        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Paint.Style.FILL);
        c.drawPaint(bgPaint);

        // The scale is applied before the translation, so the offset below is in view units: a
        // 1000-wide view is shifted 25 units, which is 6.25 pixels at scale 0.25.
        if (downSampling > 1) {
            c.scale(scale, scale);
        }
        c.save();
        // Shifting by half the margin on each axis centres the view inside the padded bitmap.
        c.translate(width/20/2, height/20/2);
        view.draw(c);
        c.restore();
        return dest;
    }

    @TargetApi(18)
    static public void blurBitmap(Context context, Bitmap dest) {
        // The cast requires the application object to be a OneApplication, whose shared
        // RenderScript instance is used.
        RenderScript rs = ((OneApplication) context.getApplicationContext()).getRenderScriptInstance();
        final Allocation input = Allocation.createFromBitmap(rs, dest);
        final Allocation output = Allocation.createTyped(rs, input.getType());
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // ScriptIntrinsicBlur accepts radii up to 25, so this is the strongest blur available.
        script.setRadius(25.0f);
        script.setInput(input);
        script.forEach(output);
        // The blurred output is written back over the source bitmap.
        output.copyTo(dest);
    }
}
