/*
 * Supplies the text, theme and buttons for a bottom sheet that offers to clear the playlist.
 * Pressing the primary button clears the playlist on an IO coroutine. On failure it emits an error
 * message through snackBarData; on success it logs a tracking event. The secondary button has no
 * action of its own.
 */
package org.peltalia.one.listening.playlist.viewmodel

import android.app.Application
import android.graphics.drawable.Drawable

import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.peltalia.rad.appGraph

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

import org.peltalia.R
import org.peltalia.one.base.bottomsheetprompts.model.PromptButtonState
import org.peltalia.one.base.bottomsheetprompts.viewmodel.PromptBottomSheetViewModel
import org.peltalia.util.Tracking

class PlaylistPromptViewModel(app: Application) : AndroidViewModel(app),
    PromptBottomSheetViewModel {
    override val title = app.resources.getString(R.string.playlist_clear_prompt_title)
    override val body = app.resources.getString(R.string.playlist_clear_prompt_subtitle)
    override val theme = R.style.LightBottomSheetTheme
    override val icon: Drawable? = null

    /**
     * Resolved once, at construction, from the application's resources.
     */
    private val errorText = app.resources.getString(R.string.playlist_snackbar_network_error)
    /**
     * With no replay or buffer, a message emitted while nothing collects is lost. With collectors
     * present, emit suspends until they take it.
     */
    private val _snackBarData = MutableSharedFlow<String>()
    val snackBarData: SharedFlow<String> = _snackBarData

    override val primaryButtonState = PromptButtonState(
        text = app.resources.getString(R.string.playlist_clear_prompt_primary_button),
        onPress = {
            viewModelScope.launch(Dispatchers.IO) {
                val playlistRepo = appGraph().listeningGraph.playlistRepo
                // A false result from clearPlaylist is the only case that sends the error text.
                if (!playlistRepo.clearPlaylist()) {
                    _snackBarData.emit(errorText)
                } else {
                    Tracking
                        .instance(getApplication())
                        .logEvent("playlist_delete_all", bundleOf("context" to "playlist"))
                }
            }
        }
    )

    override val secondaryButtonState = PromptButtonState(
        text = app.resources.getString(R.string.playlist_clear_prompt_secondary_button),
        onPress = {}
    )

    /**
     * Null means dismissing the sheet triggers no extra action.
     */
    override val dismissedListener: (() -> Unit)? = null
}
