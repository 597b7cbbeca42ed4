/*
 * Base for the now-playing cards: on attach it takes the host activity as its callback, and once
 * the view exists it makes the llNowPlaying view open the now-playing screen, so each subclass
 * layout must hold that view and subclasses must call super.onViewCreated.
 */
package org.peltalia.one.ui;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.peltalia.one.IHomeCallback;
import org.peltalia.one.R;

public class NowPlayingFragment extends Fragment {

    protected IHomeCallback mHomeCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mHomeCallback = (IHomeCallback) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity named, so a host without the interface fails at attach
            // rather than at the first click.
            throw new ClassCastException(activity.toString() + " must implement IHomeCallback");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup nowPlaying = (ViewGroup) view.findViewById(R.id.llNowPlaying);
        nowPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeCallback.moveToNowPlaying();
            }
        });
    }
}
