/*
 * Passes each bind to its item view, which must implement NPRCustomizedView for the cast to
 * succeed.
 */
package org.peltalia.one.base.view

import android.view.View
import org.peltalia.one.base.data.model.NPRItemVM

class NPRCustomizedViewHolder(view: View): NPRViewHolder(view) {

    override fun bind(nprItemVM: NPRItemVM) {
        (itemView as NPRCustomizedView<NPRItemVM>).bind(nprItemVM)
    }
}
