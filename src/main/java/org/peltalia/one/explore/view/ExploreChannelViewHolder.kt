/*
 * Holds a channel row view together with the RecycledViewPool its nested list can share.
 */
package org.peltalia.one.explore.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ExploreChannelViewHolder(val channelView: View, val pool: RecyclerView.RecycledViewPool) : RecyclerView.ViewHolder(channelView) {
}
