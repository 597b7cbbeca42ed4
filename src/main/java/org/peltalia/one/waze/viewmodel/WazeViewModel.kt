/*
 * Exposes the showNavBar flag of the WazeRepo instance, reached through the Application, as
 * read-only LiveData.
 */
package org.peltalia.one.waze.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import org.peltalia.one.waze.data.repo.WazeRepo

class WazeViewModel(application: Application) : AndroidViewModel(application) {
    val showNavBar: LiveData<Boolean> = WazeRepo.instance(application).showNavBar
}
