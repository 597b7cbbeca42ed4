/*
 * Shows a title-less dialog listing four fixed demo search results, each built from string
 * resources. onCreate applies the dialog style, reads the type argument and creates the adapter.
 * onCreateView reuses the suggestions layout, hides its title row, stripe and progress bar, and
 * binds the list to the adapter. The adapter reports a count of four and builds a
 * DemoRecommendation for each position on demand; getView copies it into the four text views of a
 * suggestion row.
 */
package org.peltalia.one.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.one.R;

public class OnBoardSearchDemoFragment extends DialogFragment {

    private static final String TAG = OnBoardSearchDemoFragment.class.getSimpleName();
    private static final String KEY_TYPE = "KeyType";
    private static final int SEARCH_ECON = 0;
    private static final int SEARCH_PLANET = 1;
    private ListView mLvResults;
    private SearchDemoAdapter mAdapter;
    private int mType = SEARCH_ECON;

    public static OnBoardSearchDemoFragment newInstance(int type) {
        OnBoardSearchDemoFragment frag = new OnBoardSearchDemoFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run before the dialog is built, and that happens after onCreate, so the
        // call sits here rather than in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.OnBoardSearchDemo_Dialog);

        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_TYPE)) {
            mType = args.getInt(KEY_TYPE);
        }

        // Created before the view so onCreateView can attach it; resource id 0 is never inflated,
        // because getView supplies its own row layout.
        mAdapter = new SearchDemoAdapter(getActivity(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggestions, container, false);

        // INVISIBLE keeps the space of the title row and stripe, while GONE removes the progress
        // bar from the layout entirely.
        view.findViewById(R.id.llSuggestTitle).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.vStripe).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.pb_suggestions).setVisibility(View.GONE);

        mLvResults = (ListView) view.findViewById(R.id.lv_suggestions);
        mLvResults.setVisibility(View.VISIBLE);
        mLvResults.setAdapter(mAdapter);

        return view;
    }

    /**
     * An inner, non-static class, so it can call the fragment's getResources, which needs the
     * fragment attached whenever an item is built. Positions 0 to 3 each pick their own four
     * strings; any other value leaves every field null.
     */
    private class DemoRecommendation {
        public String mSlug;
        public String mTitle;
        public String mDate;
        public String mDuration;

        public DemoRecommendation(int mock) {
            switch (mock) {
                case 0:
                    mSlug = getResources().getString(R.string.onboard_sp0_slug);
                    mTitle = getResources().getString(R.string.onboard_sp0_title);
                    mDate = getResources().getString(R.string.onboard_sp0_date);
                    mDuration = getResources().getString(R.string.onboard_sp0_duration);
                    break;
                case 1:
                    mSlug = getResources().getString(R.string.onboard_sp1_slug);
                    mTitle = getResources().getString(R.string.onboard_sp1_title);
                    mDate = getResources().getString(R.string.onboard_sp1_date);
                    mDuration = getResources().getString(R.string.onboard_sp1_duration);
                    break;
                case 2:
                    mSlug = getResources().getString(R.string.onboard_sp2_slug);
                    mTitle = getResources().getString(R.string.onboard_sp2_title);
                    mDate = getResources().getString(R.string.onboard_sp2_date);
                    mDuration = getResources().getString(R.string.onboard_sp2_duration);
                    break;
                case 3:
                    mSlug = getResources().getString(R.string.onboard_sp3_slug);
                    mTitle = getResources().getString(R.string.onboard_sp3_title);
                    mDate = getResources().getString(R.string.onboard_sp3_date);
                    mDuration = getResources().getString(R.string.onboard_sp3_duration);
                    break;
            }
        }
    }

    public class SearchDemoAdapter extends ArrayAdapter<DemoRecommendation> {
        private final LayoutInflater mLayoutInflater;

        public SearchDemoAdapter(Context context, int resource) {
            super(context, resource);
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Fixed at four to match the cases in DemoRecommendation; the items are never added to
            // the ArrayAdapter's list, and the count and items come only from these overrides.
            return 4;
        }

        @Override
        public DemoRecommendation getItem(int position) {
            // Builds a fresh object on every call, so each getView reads the four strings again;
            // for position 2 these are the onboard_sp2 slug, title, date and duration.
            return new DemoRecommendation(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already has the list_item_suggestion layout, so only a null
            // convertView is inflated; all four fields are then overwritten, so no stale text from
            // an earlier position remains.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.list_item_suggestion, parent, false);
            }

            DemoRecommendation suggestion = getItem(position);

            CarbonTextView tvProgram = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_program);
            tvProgram.setText(suggestion.mSlug);

            CarbonTextView tvTitle = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_title);
            tvTitle.setText(suggestion.mTitle);

            CarbonTextView tvDate = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_date);
            tvDate.setText(suggestion.mDate);

            CarbonTextView tvDuration = (CarbonTextView) convertView.findViewById(R.id.li_suggestion_duration);
            tvDuration.setText(suggestion.mDuration);

            return convertView;
        }
    }
}
