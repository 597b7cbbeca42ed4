/*
 * Wraps a divider row view in a RecyclerView holder with no fields or binding of its own.
 */
package org.peltalia.one.home.navdrawer.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerViewHolder extends RecyclerView.ViewHolder {

    public DividerViewHolder(View itemView) {
        super(itemView);
    }
}
