/*
 * A RecyclerView pool that fixes how many views it keeps for each listed view type; unlisted types
 * keep the library default.
 */
package org.peltalia.one.listening.view.widgets

import androidx.recyclerview.widget.RecyclerView

class RecycledContentViewPool : RecyclerView.RecycledViewPool() {

  init {
    // view type, max recycled views
    setMaxRecycledViews(1, 3)
    setMaxRecycledViews(3, 3)

    setMaxRecycledViews(2, 4)
    setMaxRecycledViews(4, 4)
  }
}
