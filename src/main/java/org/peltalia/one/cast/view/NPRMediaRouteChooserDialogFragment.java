/*
 * Supplies the custom route chooser dialog and hands it the fragment's route selector when the
 * dialog is created. onCreate reads four integer arguments into a rectangle.
 */
package org.peltalia.one.cast.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;

public class NPRMediaRouteChooserDialogFragment extends MediaRouteChooserDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        NPRMediaRouteChooserDialog dialog = new NPRMediaRouteChooserDialog(activity);
        dialog.setRouteSelector(getRouteSelector());
        return dialog;
    }

    @Override
    public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle saveInstanceState) {
        return new NPRMediaRouteChooserDialog(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Bundle args = getArguments();
        // The fragment's arguments must be set before onCreate, because getArguments() is used
        // here without a null check. Missing keys read as 0.
        Rect bounds = new Rect(args.getInt("X"), args.getInt("Y"), args.getInt("W"), args.getInt("H"));
    }
}
