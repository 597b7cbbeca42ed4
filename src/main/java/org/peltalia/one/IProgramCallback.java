/*
 * Lets program views report follow, share, load-more, description taps and a generated palette to
 * their host.
 */
package org.peltalia.one;

import androidx.palette.graphics.Palette;
import android.view.View;

public interface IProgramCallback {
    void onFollowClicked(boolean follow);
    void onShareClicked();
    void onLoadMore(String batch_token);
    void onDescriptionClicked(View v);
    void onPaletteGenerated(Palette palette);
}
