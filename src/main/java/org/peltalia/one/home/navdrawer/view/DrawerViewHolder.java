/*
 * Holds a drawer list row, marks the row view enabled, and caches its title text view so the
 * adapter can set the text without repeated lookups.
 */
package org.peltalia.one.home.navdrawer.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.peltalia.R;

public class DrawerViewHolder extends RecyclerView.ViewHolder {

    public TextView mTitleView;

    public DrawerViewHolder(View itemView) {
        super(itemView);
        itemView.setEnabled(true);
        mTitleView = itemView.findViewById(R.id.li_drawer_item);
    }
}
