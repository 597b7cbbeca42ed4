/*
 * The factory lets the prompt sheet build this view model around one message and the repo. Every
 * button and the dismiss listener report completion by the message's id, not the button's.
 */
package org.peltalia.one.inappmessaging.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.peltalia.R
import org.peltalia.one.base.bottomsheetprompts.model.PromptButtonState
import org.peltalia.one.base.bottomsheetprompts.viewmodel.PromptBottomSheetViewModel
import org.peltalia.one.inappmessaging.model.IAMButton
import org.peltalia.one.inappmessaging.model.InAppMessage
import org.peltalia.one.inappmessaging.repo.IAMRepo
import org.peltalia.util.navigate

/**
 * An in-app message as a prompt sheet: its title and body, and a button per message button. Any
 * button, or dismissing the sheet, completes the message, so it does not come back; a button with
 * an action opens that deep link.
 */
class IAMPromptViewModel(app: Application, private val message: InAppMessage, private val repo: IAMRepo) :
    AndroidViewModel(app), PromptBottomSheetViewModel {
    override val title: String = message.title
    override val body: String = message.body
    override val icon: Drawable? = null
    override val theme = R.style.LightBottomSheetTheme
    override val primaryButtonState = message.primaryButton.toState()
    /**
     * Null when the message has no secondary button, so no second button state is given.
     */
    override val secondaryButtonState = message.secondaryButton?.toState()
    override val dismissedListener: (() -> Unit)? = { repo.complete(message.id) }

    /**
     * Completion is recorded before navigating; a button with no action URI only completes the
     * message.
     */
    private fun IAMButton.toState() = PromptButtonState(label) {
        repo.complete(message.id)
        actionUri?.let { getApplication<Application>().navigate(Uri.parse(it)) }
    }
}

/**
 * Ignores modelClass and always builds IAMPromptViewModel; the cast holds only when that class is
 * the one requested.
 */
class IAMPromptViewModelFactory(
    private val app: Application,
    private val message: InAppMessage,
    private val repo: IAMRepo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = IAMPromptViewModel(app, message, repo) as T
}
