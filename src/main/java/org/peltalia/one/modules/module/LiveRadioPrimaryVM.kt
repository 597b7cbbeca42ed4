/*
 * Holds the data for a live radio section. It lists LiveRadioVM items and adds a station name, a
 * location, and donate and change-station buttons with their URLs and click handlers. The
 * show-more and show-less strings, rating, ratingUrl, logoUrl and stationClick are passed on to
 * ExpandableContainedVM. Equality, hashing and the string form are written by hand over the same
 * twenty-one fields, so a field added to the constructor must be added to all three.
 */
package org.peltalia.one.modules.module

import android.content.Context

import org.peltalia.listening.data.model.Rating
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.ChangeStationHandler
import org.peltalia.one.base.data.model.StationDetailClickHandler

/**
 * rating and ratingUrl are plain parameters, not properties of this class; they go to
 * ExpandableContainedVM, and equals, hashCode and toString read them back through the inherited
 * properties.
 */
class LiveRadioPrimaryVM(
  override val uid: String,
  override val title: String,
  override val showMoreString: String,
  override val showLessString: String,
  override val moreLink: String?,
  override val logoUrl: String?,
  override val items: List<LiveRadioVM>,
  rating: Rating,
  ratingUrl: String,
  override val stationClick: StationDetailClickHandler?,
  override val moreClick: ((CollectionModuleVM<*>, Context) -> Unit)?,
  val moreText: String?,
  override val pendRating: (ModuleRating?) -> Unit,
  val donateButtonText: String?,
  val changeStationButtonText: String?,
  val stationName: String?,
  val stationLocation: String?,
  val donateButtonUrl: String?,
  val changeStationButtonUrl: String?,
  val donateClickHandler: ((Context, String) -> Unit)?,
  val changeStationClick: ChangeStationHandler?
) : ExpandableContainedVM<LiveRadioVM>(showMoreString, showLessString, rating, ratingUrl, logoUrl, stationClick) {

  /**
   * Compares every field in declaration order and stops at the first difference. Handlers such as
   * pendRating, moreClick or donateClickHandler use their own equals, which for a plain lambda is
   * identity. So two instances built with freshly created lambdas are unequal even when every text
   * field matches.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LiveRadioPrimaryVM) return false

    if (uid != other.uid) return false
    if (title != other.title) return false
    if (showMoreString != other.showMoreString) return false
    if (showLessString != other.showLessString) return false
    if (moreLink != other.moreLink) return false
    if (logoUrl != other.logoUrl) return false
    // List equality goes element by element through LiveRadioVM.equals, so a change in one item's
    // play state alone makes the whole section unequal.
    if (items != other.items) return false
    if (rating != other.rating) return false
    if (ratingUrl != other.ratingUrl) return false
    if (stationClick != other.stationClick) return false
    if (moreClick != other.moreClick) return false
    if (moreText != other.moreText) return false
    if (pendRating != other.pendRating) return false
    if (donateButtonText != other.donateButtonText) return false
    if (changeStationButtonText != other.changeStationButtonText) return false
    if (stationName != other.stationName) return false
    if (stationLocation != other.stationLocation) return false
    if (donateButtonUrl != other.donateButtonUrl) return false
    if (changeStationButtonUrl != other.changeStationButtonUrl) return false
    if (donateClickHandler != other.donateClickHandler) return false
    if (changeStationClick != other.changeStationClick) return false

    return true
  }

  /**
   * Folds each field into result as result = 31 * result + hash, with a null nullable field adding
   * 0; after a uid hash of 5 and a title hash of 2 the value is 31 * 5 + 2 = 157. The field set
   * matches equals, which keeps equal instances at equal hashes, and Int overflow simply wraps
   * around.
   */
  override fun hashCode(): Int {
    var result = uid.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + showMoreString.hashCode()
    result = 31 * result + showLessString.hashCode()
    result = 31 * result + (moreLink?.hashCode() ?: 0)
    result = 31 * result + (logoUrl?.hashCode() ?: 0)
    result = 31 * result + items.hashCode()
    result = 31 * result + rating.hashCode()
    result = 31 * result + ratingUrl.hashCode()
    result = 31 * result + (stationClick?.hashCode() ?: 0)
    result = 31 * result + (moreClick?.hashCode() ?: 0)
    result = 31 * result + (moreText?.hashCode() ?: 0)
    result = 31 * result + pendRating.hashCode()
    result = 31 * result + (donateButtonText?.hashCode() ?: 0)
    result = 31 * result + (changeStationButtonText?.hashCode() ?: 0)
    result = 31 * result + (stationName?.hashCode() ?: 0)
    result = 31 * result + (stationLocation?.hashCode() ?: 0)
    result = 31 * result + (donateButtonUrl?.hashCode() ?: 0)
    result = 31 * result + (changeStationButtonUrl?.hashCode() ?: 0)
    result = 31 * result + (donateClickHandler?.hashCode() ?: 0)
    result = 31 * result + (changeStationClick?.hashCode() ?: 0)
    return result
  }

  /**
   * Prints every field, including the handlers, which show in their default object form rather
   * than as anything readable.
   */
  override fun toString(): String {
    return "LiveRadioPrimaryVM(uid=$uid, title=$title, showMoreString=$showMoreString, " +
      "showLessString=$showLessString, moreLink=$moreLink, logoUrl=$logoUrl, items=$items, " +
      "rating=$rating, ratingUrl=$ratingUrl, stationClick=$stationClick, moreClick=$moreClick, " +
      "moreText=$moreText, pendRating=$pendRating, donateButtonText=$donateButtonText, " +
      "changeStationButtonText=$changeStationButtonText, stationName=$stationName, " +
      "stationLocation=$stationLocation, donateButtonUrl=$donateButtonUrl, " +
      "changeStationButtonUrl=$changeStationButtonUrl, donateClickHandler=$donateClickHandler, " +
      "changeStationClick=$changeStationClick)"
  }
}
