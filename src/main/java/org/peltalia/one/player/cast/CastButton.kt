/*
 * Shows a cast route button in Compose by wrapping a MediaRouteButton view, unless the visibility
 * flag is View.GONE.
 */
package org.peltalia.one.player.cast

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import org.peltalia.one.cast.view.NPRMediaRouteDialogFactory

@Composable
/**
 * Adds a media route button ("cast" button) to toolbars
 */
fun CastButton(castButtonVisibilty: Int) {
    // View.INVISIBLE still shows the button, because only GONE is checked.
    if (castButtonVisibilty != View.GONE) {
        AndroidView(factory = { context ->
            MediaRouteButton(context).also {
                CastButtonFactory.setUpMediaRouteButton(context, it)
                // Route dialogs come from NPRMediaRouteDialogFactory rather than the default
                // factory.
                it.dialogFactory = NPRMediaRouteDialogFactory()
            }
        })
    }
}
