package org.peltalia.one.listening.view

import android.view.View

/**
 * Supplies the root view that playlist snackbars are shown in.
 */
interface ShowsPlaylistSnackbar {
    /**
     * View used as the parent for playlist snackbars.
     */
    val snackbarRoot: View
}
