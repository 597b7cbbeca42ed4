/*
 * Wraps one recommendation as a container item, taking the item's uid from it and keeping a rating
 * callback.
 */
package org.peltalia.one.modules.module

import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating

data class ShowTileVM(
  val rec: Rec,
  override val pendRating: (ModuleRating?) -> Unit
) : ContainerItemVM() {

  /**
   * The recommendation's uid.
   */
  override val uid: String
    get() = rec.uid
}
