/*
 * Posts each emitted Rec's description to the view model's description LiveData, or null when the
 * Rec is null.
 */
package org.peltalia.util.data

import androidx.lifecycle.Observer
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.viewmodel.RecDetailViewModel

class RecDetailViewModelDescriptionObserver(private val model: RecDetailViewModel) : Observer<Rec?> {
  override fun onChanged(detail: Rec?) {
    model.description.postValue(detail?.description)
  }
}
