/*
 * Room entity for one content module row, keyed by id and tied to its list through moduleListId.
 * The Rating fields are embedded as columns of the same table, and the nullable link and text
 * fields stay null when the source has none.
 */
package org.peltalia.home.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import org.peltalia.listening.data.model.Rating

@Entity(tableName = "content_module_table")
data class ContentModule(
  @PrimaryKey
  val id: String,
  val moduleListId: String,
  val type: String,
  val title: String,
  val moduleItemType: ModuleItemType,
  val displayType: ModuleDisplayType,
  @Embedded
  val rating: Rating,
  val ratingUrl: String,
  val backgroundColor: String?,
  val moreLink: String?,
  val moreText: String?,
  val salutation: String?,
  val primaryText: String?,
  val secondaryText: String?,
  val images: List<String>?,
  val donateButtonText: String?,
  val donateButtonLink: String?,
  val changeStationButtonText: String?,
  val changeStationLink: String?,
  val browseLink: String?,
  val browseText: String?,
  val headerButtonText: String?,
  val listeningRelation: String?,
) {
  /**
   * Room does not store this list, and it is declared outside the data class constructor, so
   * equals, hashCode and copy ignore it. A copy starts with an empty list.
   */
  @Ignore
  val items = ArrayList<ContentModuleItem>()
}
