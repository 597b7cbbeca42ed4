/*
 * Builds BrowseMoreViewModel with the application and url it needs in its constructor, which a
 * no-argument factory cannot supply.
 */
package org.peltalia.one.base.view

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory class for well-defined browse more experience
 */
@Suppress("UNCHECKED_CAST")
class BrowseMoreViewModelFactory(private val application: Application, private val url: String) : ViewModelProvider.NewInstanceFactory() {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    return when {
      // Any other requested class throws IllegalArgumentException.
      modelClass.isAssignableFrom(BrowseMoreViewModel::class.java) -> BrowseMoreViewModel(application, url) as T
      else -> throw IllegalArgumentException("Unknown ViewModel class specified: $modelClass")
    }
  }
}
