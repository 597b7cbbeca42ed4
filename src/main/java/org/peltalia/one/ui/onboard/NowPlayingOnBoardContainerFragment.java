/*
 * Holds one child fragment in the flNowPlayingContainer frame, either a NowPlayingOnBoardFragment
 * or any other fragment. The two fields track which kind it is, and transactFragment leaves at
 * most one of them set. transactFragment swaps in a new child with custom animations and tags it
 * by its kind. onResume puts back the remembered child, or a "Press Play" placeholder when there
 * is none. onSaveInstanceState stores the current child in the child fragment manager so that
 * onCreateView can restore it by the same tag.
 */
package org.peltalia.one.ui.onboard;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.peltalia.one.R;
import org.peltalia.one.ui.DoingWorkFragment;

public class NowPlayingOnBoardContainerFragment extends Fragment
{
    /**
     * These two strings serve both as fragment tags and as keys in the saved state bundle.
     */
    public static final String ONBOARD_CHILD_FRAG = "OnBoardChildFrag";
    public static final String OTHER_CHILD_FRAG = "OtherChildFrag";
    /**
     * Public, so that code outside this class can reach the onboarding child directly.
     */
    public NowPlayingOnBoardFragment mOBFrag;
    private Fragment mOtherFrag;

    public NowPlayingOnBoardContainerFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only one of the two keys is ever written, so at most one field is restored.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey(ONBOARD_CHILD_FRAG))
            {
                mOBFrag = (NowPlayingOnBoardFragment) getChildFragmentManager().getFragment(savedInstanceState, ONBOARD_CHILD_FRAG);
            }
            else if (savedInstanceState.containsKey(OTHER_CHILD_FRAG))
            {
                mOtherFrag = (Fragment) getChildFragmentManager().getFragment(savedInstanceState, OTHER_CHILD_FRAG);
            }
        }
        return (inflater.inflate(R.layout.fragment_now_playing_container, container, false));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The first resume with no child goes through transactFragment, so the placeholder is
        // stored as the other child and shown with the animations.
        if (mOBFrag == null && mOtherFrag == null)
        {
            transactFragment(DoingWorkFragment.newInstance("Press Play"));
        }
        else
        {
            try
            {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                if (mOBFrag != null)
                {
                    // Re-adding the remembered child uses no animations, unlike transactFragment.
                    ft.replace(R.id.flNowPlayingContainer, mOBFrag, ONBOARD_CHILD_FRAG);
                }
                else
                {
                    ft.replace(R.id.flNowPlayingContainer, mOtherFrag, OTHER_CHILD_FRAG);
                }
                // Committing while allowing state loss lets the swap go through even after state
                // was saved. The change can then be missing after a restore.
                ft.commitAllowingStateLoss();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // putFragment needs the fragment to be in this manager, so the tag lookup confirms that
        // the child was actually added first.
        if (mOBFrag != null && getChildFragmentManager().findFragmentByTag(ONBOARD_CHILD_FRAG) != null)
        {
            getChildFragmentManager().putFragment(outState, ONBOARD_CHILD_FRAG, mOBFrag);
        }
        else if (mOtherFrag != null && getChildFragmentManager().findFragmentByTag(OTHER_CHILD_FRAG) != null)
        {
            getChildFragmentManager().putFragment(outState, OTHER_CHILD_FRAG, mOtherFrag);
        }
    }
    /**
     * Transact fragment into child container.
     *
     * @param fragment the fragment
     */
    public void transactFragment(Fragment fragment)
    {
        String tag = OTHER_CHILD_FRAG;
        // The fields are updated before the transaction, so if the commit throws they still name
        // the new fragment, and the next onResume tries to add it again.
        if (fragment instanceof NowPlayingOnBoardFragment)
        {
            mOBFrag = (NowPlayingOnBoardFragment) fragment;
            mOtherFrag = null;
            tag = ONBOARD_CHILD_FRAG;
        }
        else
        {
            mOtherFrag = fragment;
            mOBFrag = null;
        }
        try
        {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // The animations apply only to swaps made here, not to the re-add in onResume.
            ft.setCustomAnimations(R.anim.fragment_enter_right, R.anim.fragment_exit_left);
            ft.replace(R.id.flNowPlayingContainer, fragment, tag);
            ft.commitAllowingStateLoss();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }
}
