/*
 * Supplies a channel list's host activity and its item views for shared-element transitions,
 * pairing each view with its transition name.
 */
package org.peltalia.one.explore.view

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import org.peltalia.one.base.transition.ISupplySharedElements

class ExploreChannelViewSharedElementSupplier(
        private val recycler: RecyclerView) : ISupplySharedElements {

    override fun getTransitionActivity(): AppCompatActivity? {
        // A context that is not itself an AppCompatActivity, such as a wrapper, yields null.
        var ctx = recycler.context
        return ctx as? AppCompatActivity
    }

    override fun getTransitionViews(): Array<Pair<View, String>?> {
        // One entry per adapter item; positions with no attached holder yield a null entry.
        return Array( recycler.adapter?.itemCount ?: 0) {
            // Views are looked up by adapter position, so each array index matches the item's
            // position.
            recycler.findViewHolderForAdapterPosition(it)?.itemView?.let { view->
                Pair(view, ViewCompat.getTransitionName(view))
            }
        }
    }
}
