package org.peltalia.one.modules.module

import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating

data class ShowTileVM(
  val rec: Rec,
  override val pendRating: (ModuleRating) -> Unit
) : ContainerItemVM() {

  /**
   * Falls back to the recommendation's uid, so it is null whenever that uid is null.
   */
  override val uid: String?
    get() = rec.uid
}
