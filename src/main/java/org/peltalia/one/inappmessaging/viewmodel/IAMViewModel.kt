/*
 * Connects a fragment to in-app messages: the fragment-scoped view model turns the repo's flow for
 * an event key into LiveData. bindIAM shows each emitted message as a prompt sheet on the
 * activity's fragment manager.
 */
package org.peltalia.one.inappmessaging.viewmodel

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import org.peltalia.one.base.bottomsheetprompts.view.PromptBottomSheet
import org.peltalia.one.di.nprOneAppGraph
import org.peltalia.one.inappmessaging.model.InAppMessage
import org.peltalia.one.inappmessaging.repo.IAMRepo

/**
 * Gives a screen the in-app message due for its event key, from the app's message repo.
 */
class IAMViewModel(app: Application) : AndroidViewModel(app) {
    val repo: IAMRepo = nprOneAppGraph().getIamRepo()

    /**
     * Each call makes a new LiveData over a fresh event flow, which is collected only while
     * observed.
     */
    fun message(eventKey: String): LiveData<InAppMessage> = repo.event(eventKey).asLiveData()
}

/**
 * Shows the in-app message due for eventKey as a prompt sheet while this screen's view is up.
 */
fun Fragment.bindIAM(eventKey: String) {
    val model = ViewModelProvider(this).get(IAMViewModel::class.java)
    // Needs the fragment's view to exist; every emission opens another sheet.
    model.message(eventKey).observe(viewLifecycleOwner) { message ->
        val factory = IAMPromptViewModelFactory(requireActivity().application, message, model.repo)
        PromptBottomSheet.newInstance(IAMPromptViewModel::class, factory).show(requireActivity().supportFragmentManager)
    }
}
