/*
 * Swaps in the custom controller dialog, so the library's controller fragment shows
 * NPRMediaRouteControllerDialog with its sizing rules.
 */
package org.peltalia.one.cast.view;

import android.content.Context;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;

/**
 * Media route controller dialog fragment that shows an {@link NPRMediaRouteControllerDialog}.
 */
public class NPRMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {

    @Override
    public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle saveInstanceState) {
        return new NPRMediaRouteControllerDialog(context);
    }
}
