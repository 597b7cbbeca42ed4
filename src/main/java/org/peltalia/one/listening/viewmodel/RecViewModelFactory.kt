/*
 * Creates RecDetailViewModel instances for a ViewModelProvider, choosing the starting data from
 * whichever of a recommendation or a content model it was given.
 */
package org.peltalia.one.listening.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.peltalia.listening.data.model.Rec

class RecViewModelFactory(
  val application: Application,
  val contentVM: ContentVM?,
  val recommendation: Rec?,
  val analyticsContext: String
) : ViewModelProvider.NewInstanceFactory() {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    if (modelClass.isAssignableFrom(RecDetailViewModel::class.java)) {
      @Suppress("UNCHECKED_CAST")
      return if (recommendation == null) {
        RecDetailViewModel(application, contentVM, analyticsContext) as T
      } else {
        // A recommendation takes precedence: the content model is dropped and the rec is set on
        // the new view model.
        RecDetailViewModel(application, null, analyticsContext).apply { rec.value = recommendation }
      } as T
    } else {
      throw IllegalArgumentException("Unknown ViewModel class specified: $modelClass")
    }
  }
}
