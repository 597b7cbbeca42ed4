/*
 * Callback for loading another page by id and handling description-view taps.
 */
package org.peltalia.one.aggregation.view;

import android.view.View;

public interface IProgramCallback {
    void onLoadMore(String pageId);
    void onDescriptionClicked(View targetView);
}
