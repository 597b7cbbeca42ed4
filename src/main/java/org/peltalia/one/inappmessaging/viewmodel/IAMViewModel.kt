package org.peltalia.one.inappmessaging.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import org.peltalia.one.di.nprOneAppGraph
import org.peltalia.one.inappmessaging.model.InAppMessage
import org.peltalia.one.inappmessaging.repo.IAMRepo

/**
 * Gives a screen the in-app message due for its event key, from the app's message repo.
 */
class IAMViewModel(app: Application) : AndroidViewModel(app) {
    val repo: IAMRepo = nprOneAppGraph().getIamRepo()

    fun message(eventKey: String): LiveData<InAppMessage> = repo.event(eventKey).asLiveData()
}
