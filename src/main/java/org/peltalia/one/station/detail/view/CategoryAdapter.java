/*
 * The ids take effect only after setHasStableIds(true); a subclass that moved, inserted or removed
 * rows would give a row a different id.
 */
package org.peltalia.one.station.detail.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the station page's adapter: its rows (a description, then one per category) keep their
 * positions, so a row's position is its stable id.
 */
public abstract class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public long getItemId(int position) {
        return position;
    }
}
