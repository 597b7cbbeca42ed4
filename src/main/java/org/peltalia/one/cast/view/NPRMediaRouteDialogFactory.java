/*
 * Supplies the media router with this app's own chooser and controller dialog fragments in place
 * of the default ones; each factory call returns a new fragment instance.
 */
package org.peltalia.one.cast.view;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

public class NPRMediaRouteDialogFactory extends MediaRouteDialogFactory {
    @NonNull
    @Override
    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new NPRMediaRouteChooserDialogFragment();
    }

    @NonNull
    @Override
    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new NPRMediaRouteControllerDialogFragment();
    }
}
