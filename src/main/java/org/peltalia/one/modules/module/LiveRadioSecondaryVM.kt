/*
 * Holds the data for a simpler live radio section: a title, an optional subtitle and a list of
 * LiveRadioVM items, without the donate and change-station parts of LiveRadioPrimaryVM. The
 * show-more and show-less strings, rating, ratingUrl, logoUrl and stationClick go to
 * ExpandableContainedVM. equals, hashCode and toString cover the same twelve fields by hand and
 * must be kept in step when a field is added.
 */
package org.peltalia.one.modules.module

import org.peltalia.listening.data.model.Rating
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.StationDetailClickHandler

class LiveRadioSecondaryVM(
  override val uid: String,
  override val title: String,
  override val subTitle: String?,
  override val showMoreString: String,
  override val showLessString: String,
  override val logoUrl: String?,
  override val items: List<LiveRadioVM>,
  rating: Rating,
  ratingUrl: String,
  override val moreLink: String?,
  override val stationClick: StationDetailClickHandler?,
  override val pendRating: (ModuleRating?) -> Unit
) : ExpandableContainedVM<LiveRadioVM>(showMoreString, showLessString, rating, ratingUrl, logoUrl, stationClick) {
  /**
   * The type check is against LiveRadioSecondaryVM, so an instance is never equal to a
   * LiveRadioPrimaryVM, even when their shared fields match. pendRating is compared with its own
   * equals, which for a plain lambda is identity.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LiveRadioSecondaryVM) return false

    if (uid != other.uid) return false
    if (title != other.title) return false
    if (subTitle != other.subTitle) return false
    if (showMoreString != other.showMoreString) return false
    if (showLessString != other.showLessString) return false
    if (logoUrl != other.logoUrl) return false
    if (items != other.items) return false
    if (rating != other.rating) return false
    if (ratingUrl != other.ratingUrl) return false
    if (moreLink != other.moreLink) return false
    if (stationClick != other.stationClick) return false
    if (pendRating != other.pendRating) return false

    return true
  }

  /**
   * Uses the same 31-based fold in the same field order as equals. subTitle, logoUrl, moreLink and
   * stationClick add 0 when null, so a null subTitle and a subTitle whose hash is 0 give the same
   * result; equals still tells the two apart.
   */
  override fun hashCode(): Int {
    var result = uid.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + (subTitle?.hashCode() ?: 0)
    result = 31 * result + showMoreString.hashCode()
    result = 31 * result + showLessString.hashCode()
    result = 31 * result + (logoUrl?.hashCode() ?: 0)
    result = 31 * result + items.hashCode()
    result = 31 * result + rating.hashCode()
    result = 31 * result + ratingUrl.hashCode()
    result = 31 * result + (moreLink?.hashCode() ?: 0)
    result = 31 * result + (stationClick?.hashCode() ?: 0)
    result = 31 * result + pendRating.hashCode()
    return result
  }

  override fun toString(): String {
    return "LiveRadioSecondaryVM(uid=$uid, title=$title, subTitle=$subTitle, " +
      "showMoreString=$showMoreString, showLessString=$showLessString, logoUrl=$logoUrl, " +
      "items=$items, rating=$rating, ratingUrl=$ratingUrl, moreLink=$moreLink, " +
      "stationClick=$stationClick, pendRating=$pendRating)"
  }
}
