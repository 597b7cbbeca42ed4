/*
 * Fragment helpers that get activity-scoped view models from a lambda instead of a factory class.
 */
package org.peltalia.one.di.viewmodel

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The activity-scoped view model of type [VM], which [build] makes when the activity has none yet.
 */
inline fun <reified VM : ViewModel> Fragment.activityViewModelBuilder(noinline build: () -> VM): Lazy<VM> =
    activityViewModels {
        // The factory ignores modelClass and returns whatever build gives. It runs only when the
        // activity's store has no VM yet. The Lazy resolves on first read, which needs the
        // fragment attached.
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = build() as T
        }
    }

/**
 * As [activityViewModelBuilder], for view models that take the application.
 */
inline fun <reified VM : ViewModel> Fragment.activityAndroidViewModelBuilder(noinline build: (Application) -> VM): Lazy<VM> =
    activityViewModelBuilder { build(requireActivity().application) }
