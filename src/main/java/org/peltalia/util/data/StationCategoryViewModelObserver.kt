/*
 * For each category change, runs StationCategoryViewModelCoroutine with the category and model on
 * the Default dispatcher inside the view model's scope.
 */
package org.peltalia.util.data

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.peltalia.one.station.detail.viewmodel.StationCategoryViewModel
import org.peltalia.one.station.detail.viewmodel.StationCategoryViewModelCoroutine

class StationCategoryViewModelObserver(private val model: StationCategoryViewModel) : Observer<String?> {
  override fun onChanged(category: String?) {
    // Each emission starts a new coroutine without cancelling earlier ones, so several may run at
    // once until the scope is cleared.
    model.viewModelScope.launch(Dispatchers.Default) {
      StationCategoryViewModelCoroutine(category, model)
    }
  }
}
