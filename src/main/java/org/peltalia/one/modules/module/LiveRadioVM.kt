/*
 * Describes one live radio entry: the Rec it plays, its play button state, an optional LiveData of
 * program text, and the handlers for play clicks and ratings. uid is taken from rec. equals,
 * hashCode and toString are written by hand over the seven constructor fields, and the sections
 * above compare their item lists through this equals.
 */
package org.peltalia.one.modules.module

import androidx.lifecycle.LiveData

import org.peltalia.listening.data.model.Rec
import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.view.PlayButtonState

class LiveRadioVM(
  val programMetaLiveData: LiveData<String>?,
  val rec: Rec,
  override val state: PlayButtonState,
  val playClickHandler: (Rec, (ModuleRating?) -> Unit) -> Boolean,
  override val pendRating: (ModuleRating?) -> Unit,
  val applyFirstItemPadding: Boolean,
  override val listeningRelation: String?
) : ContainerItemVM(), StatefulVM {
  /**
   * Read from rec on each access and left out of equals and hashCode, which compare rec itself.
   */
  override val uid: String
    get() = rec.uid

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LiveRadioVM) return false

    // The LiveData instance is compared, not the text it currently holds, so a new program string
    // posted to the same LiveData leaves the item equal.
    if (programMetaLiveData != other.programMetaLiveData) return false
    if (rec != other.rec) return false
    if (state != other.state) return false
    if (playClickHandler != other.playClickHandler) return false
    if (pendRating != other.pendRating) return false
    if (applyFirstItemPadding != other.applyFirstItemPadding) return false
    if (listeningRelation != other.listeningRelation) return false

    return true
  }

  /**
   * Folds the fields with the same 31-based scheme as the sections; a null programMetaLiveData
   * starts the result at 0.
   */
  override fun hashCode(): Int {
    var result = programMetaLiveData?.hashCode() ?: 0
    result = 31 * result + rec.hashCode()
    result = 31 * result + state.hashCode()
    result = 31 * result + playClickHandler.hashCode()
    result = 31 * result + pendRating.hashCode()
    // the flag contributes 1 or 0
    result = 31 * result + (if (applyFirstItemPadding) 1 else 0)
    result = 31 * result + (listeningRelation?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "LiveRadioVM(programMetaLiveData=$programMetaLiveData, rec=$rec, state=$state, " +
      "playClickHandler=$playClickHandler, pendRating=$pendRating, " +
      "applyFirstItemPadding=$applyFirstItemPadding, listeningRelation=$listeningRelation)"
  }
}
