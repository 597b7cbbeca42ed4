/*
 * Base holder for the adapter's rows, which fills its view from one NPRItemVM.
 */
package org.peltalia.one.base.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.peltalia.one.base.data.model.NPRItemVM

abstract class NPRViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    abstract fun bind(nprItemVM: NPRItemVM)
}
