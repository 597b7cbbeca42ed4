/*
 * Maps an item to a view type and builds the view holder for that type.
 */
package org.peltalia.one.base.view

import android.view.ViewGroup
import org.peltalia.one.base.data.model.NPRItemVM

interface ViewHolderMapping {

  fun typeForState(item: NPRItemVM): Int

  fun holderForState(viewType: Int, parent: ViewGroup): NPRViewHolder
}
