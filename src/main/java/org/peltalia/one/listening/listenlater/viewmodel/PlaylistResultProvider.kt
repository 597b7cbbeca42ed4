/*
 * Declares the two observable outputs that the playlist toggle extensions write to: the rec's
 * playlist state and one-shot snackbar messages.
 */
package org.peltalia.one.listening.listenlater.viewmodel

import androidx.lifecycle.MutableLiveData
import org.peltalia.one.listening.listenlater.data.model.PlaylistResult
import org.peltalia.one.listening.listenlater.data.model.SnackbarData
import org.peltalia.util.data.SingleLiveEvent

interface PlaylistResultProvider {

    val playlistResult: MutableLiveData<PlaylistResult>
    val snackbarData: SingleLiveEvent<SnackbarData>
}
