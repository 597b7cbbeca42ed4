/*
 * Data for a collection module of show tiles: the standard collection fields with the tile view
 * models as items, plus a rating and its rating URL.
 */
package org.peltalia.one.modules.module

import android.content.Context

import org.peltalia.listening.data.model.Rating
import org.peltalia.modules.data.repo.ModuleRating

data class ShowTilesVM(
  override val uid: String,
  override val title: String,
  override val subTitle: String?,
  override val items: List<ShowTileVM>,
  val rating: Rating,
  val ratingUrl: String,
  override val moreLink: String?,
  override val moreClick: ((CollectionModuleVM<*>, Context) -> Unit)?,
  override val pendRating: (ModuleRating?) -> Unit
) : CollectionModuleVM<ShowTileVM>()
