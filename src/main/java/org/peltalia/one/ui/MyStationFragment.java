/*
 * Lets the user pick a station, either near the device's last known network location or by typed
 * text, and hands the chosen one to HomeActivity. Each input path ends in search(), which sends
 * one Volley JSON array request tagged "/stations", refills the shared StationSearchAdapter and
 * then calls showResults(). Layout changes go through the show* methods, which fade views in and
 * out and keep mIsShowingResults and mShowEditInsteadOfButton current. onSaveInstanceState stores
 * both flags and the adapter's stations, so onCreate and onCreateView can rebuild the same screen
 * after the fragment is recreated.
 */
package org.peltalia.one.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.controls.CarbonEditText;
import org.peltalia.util.ScreenUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Station;
import org.peltalia.one.HomeActivity;
import org.peltalia.one.R;
import org.peltalia.one.ui.widget.StationSearchAdapter;

public class MyStationFragment extends Fragment {
  private final String TAG = MyStationFragment.class.getSimpleName();
  /**
   * Bundle keys shared by onSaveInstanceState and onCreate; the two must use the same strings for
   * the state to be restored.
   */
  private final String IS_SHOWING_RESULTS = "IS_SHOWING_RESULTS";
  private final String SHOW_EDIT_INSTEAD_OF_BUTTON = "SHOW_EDIT_INSTEAD_OF_BUTTON";
  private final String STATION_LIST = "STATION_LIST";

  private LocationManager mLocationManager;
  private RequestQueue mRequestQueue;

  private TextView mTvTitle;
  private TextView mTvSummary;
  private Button mButtonNearby;
  private TextView mTvOr;
  private CarbonEditText mEtSearchText;
  private ProgressBar mPbProgress;
  private TextView mTvNoResults;
  private ListView mLvResults;
  private StationSearchAdapter mStationAdapter;

  private boolean mFromDrawer;
  /**
   * True once the form has switched to its result layout through showSimplifiedForm or
   * showResults, even before any response arrives; only showSearchForm sets it back to false.
   */
  private boolean mIsShowingResults;
  /**
   * Picks the simplified layout: true keeps the search box, false keeps the nearby button. It also
   * decides whether short text in the box clears the list.
   */
  private boolean mShowEditInsteadOfButton;

  public static MyStationFragment newInstance() {
    return new MyStationFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    mStationAdapter = new StationSearchAdapter(getActivity(), R.layout.list_item_my_station);
    mRequestQueue = Volley.newRequestQueue(getActivity());

    // After recreation the adapter is refilled from the saved list before onCreateView attaches it
    // to the ListView. The list is always present because onSaveInstanceState always writes it.
    if (savedInstanceState != null) {
      mIsShowingResults = savedInstanceState.getBoolean(IS_SHOWING_RESULTS);
      mShowEditInsteadOfButton = savedInstanceState.getBoolean(SHOW_EDIT_INSTEAD_OF_BUTTON);
      ArrayList<Station> stationList = savedInstanceState.getParcelableArrayList(STATION_LIST);
      for (Station station : stationList) {
        mStationAdapter.add(station);
      }
    } else {
      mIsShowingResults = false;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_my_station, container, false);

    mTvTitle = (TextView) rootView.findViewById(R.id.tv_my_station_title);
    mTvSummary = (TextView) rootView.findViewById(R.id.tv_my_station_summary);
    mTvOr = (TextView) rootView.findViewById(R.id.tv_my_station_or);
    mTvNoResults = (TextView) rootView.findViewById(R.id.tv_station_no_results);

    mButtonNearby = (Button) rootView.findViewById(R.id.b_my_station_nearby);
    mButtonNearby.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showSimplifiedForm(false);

        // The last network fix may be null, and then no request is sent. The form has already
        // switched to the button layout, so it stays there with nothing loaded.
        Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
          // The query is "latitude,longitude", for example "40.7,-74.0". Uri.encode turns the
          // comma into %2C, giving 12 characters, so search() tracks it as a zip search.
          search(Double.toString(location.getLatitude()) + "," + Double.toString(location.getLongitude()));
          Tracking.instance(getActivity()).usedGPS();
        }
      }
    });

    mEtSearchText = (CarbonEditText) rootView.findViewById(R.id.et_station_search);
    mEtSearchText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showSimplifiedForm(true);
      }
    });

    mEtSearchText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If the query is too short we clear the results list
        if (s == null || s.length() < 3) {
          // If we aren't in the edit view we don't clear the list otherwise we clear
          if (mShowEditInsteadOfButton) {
            mStationAdapter.clear();
            mStationAdapter.notifyDataSetChanged();
          }
        } else {
          // Every change that leaves three or more characters starts a new search, and search()
          // cancels any request still pending.
          search(s.toString());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {}
    });

    mEtSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for other actions leaves them to the default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
          return false;
        }

        if (mEtSearchText.getText().length() >= 3) {
          search(mEtSearchText.getText().toString());
        } else {
          // Text shorter than three characters sends nothing. Landscape keeps the compact
          // title-plus-box layout, while portrait returns to the full form.
          if (!ScreenUtils.isPortrait(getActivity())) {
            showOnlyEssentialSearchForm();
          } else {
            showSearchForm();
          }
        }

        // Hide the keyboard
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 2);
        return true;
      }
    });

    mEtSearchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing here. Only gaining it collapses the form.
        if (hasFocus) {
          showOnlyEssentialSearchForm();
        }
      }
    });

    mEtSearchText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap on the box collapses the form the same way as gaining focus.
        showOnlyEssentialSearchForm();
      }
    });

    mEtSearchText.setOnEditTextImeBackListener(new CarbonEditText.CarbonEditTextImeBackListener() {
      @Override
      public void onImeBack(CarbonEditText view, String text) {
        // Back from the keyboard restores the full form only when no result layout is active, so
        // results stay on screen.
        if (!mIsShowingResults) {
          showSearchForm();
        }
      }
    });

    mPbProgress = (ProgressBar) rootView.findViewById(R.id.pb_station_search);

    mLvResults = (ListView) rootView.findViewById(R.id.lv_station_results);
    mLvResults.setAdapter(mStationAdapter);
    mLvResults.setDivider(null);
    mLvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent returnIntent = new Intent();
        // The Station goes into the Intent as a Parcelable extra. The same Parcelable support lets
        // onSaveInstanceState store the list.
        returnIntent.putExtra("STATION", mStationAdapter.getItem(position));
        returnIntent.setClass(getActivity(), HomeActivity.class);
        startActivity(returnIntent);
        // This activity is finished, so back from HomeActivity does not return to the search
        // screen.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
      }
    });

    // Rebuilds the layout after recreation from the restored flags: the simplified form in its
    // saved mode plus results, or the full form.
    if (mIsShowingResults) {
      showSimplifiedForm(mShowEditInsteadOfButton);
      showResults();
    } else {
      showSearchForm();
    }
    return rootView;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putBoolean(IS_SHOWING_RESULTS, mIsShowingResults);
    outState.putBoolean(SHOW_EDIT_INSTEAD_OF_BUTTON, mShowEditInsteadOfButton);
    // Copies the adapter's items one by one into an ArrayList, because the Bundle stores a
    // parcelable list and not the adapter.
    ArrayList<Station> stations = new ArrayList<Station>(mStationAdapter.getCount());
    for (int i=0; i < mStationAdapter.getCount(); i++) {
      stations.add(mStationAdapter.getItem(i));
    }
    outState.putParcelableArrayList(STATION_LIST, stations);
  }

  @Override
  public void onDestroy() {
    // Pending station requests are dropped and the queue stopped, so no response callback touches
    // views after the fragment is destroyed.
    mRequestQueue.cancelAll("/stations");
    mRequestQueue.stop();
    super.onDestroy();
  }

  public boolean isShowingResults() {
    // Reports the flag that showSimplifiedForm and showResults set and showSearchForm clears.
    return mIsShowingResults;
  }

  private void makeViewGone(final View view) {
    // Fades the view to transparent and sets GONE only when the fade ends, so the fade stays
    // visible before the view stops taking space.
    view.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
      }
    });
  }

  private void makeViewInvisible(final View view) {
    // Same fade as makeViewGone but ends at INVISIBLE, so the view keeps its space in the layout.
    view.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.INVISIBLE);
      }
    });
  }

  private void makeViewVisible(final View view) {
    // VISIBLE is set when the fade-in starts, because a view still GONE or INVISIBLE would not
    // show the alpha rising to 1.
    view.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
      }
    });
  }

  public void showSearchForm() {
    // Text and button label are reset here because showSimplifiedForm may have changed both.
    mIsShowingResults = false;
    // Reset the contents of the text box
    mEtSearchText.setText("");
    // Reset the GPS button text to be correct
    mButtonNearby.setText(getString(R.string.my_station_nearby_button));

    makeViewGone(mPbProgress);
    makeViewGone(mLvResults);
    makeViewGone(mTvNoResults);

    makeViewVisible(mTvTitle);
    makeViewVisible(mTvSummary);
    makeViewVisible(mButtonNearby);
    makeViewVisible(mTvOr);
    makeViewVisible(mEtSearchText);
  }


  public void showOnlyEssentialSearchForm() {
    // Does not touch mIsShowingResults. The result views turn invisible and keep their space,
    // while the summary, button and "or" text are removed.
    makeViewInvisible(mPbProgress);
    makeViewInvisible(mLvResults);
    makeViewInvisible(mTvNoResults);

    makeViewGone(mTvSummary);
    makeViewGone(mButtonNearby);
    makeViewGone(mTvOr);

    makeViewVisible(mEtSearchText);
    makeViewVisible(mTvTitle);
  }

  private void showSimplifiedForm(boolean showEditInsteadOfButton) {
    mIsShowingResults = true;
    mShowEditInsteadOfButton = showEditInsteadOfButton;

    makeViewGone(mTvSummary);
    makeViewGone(mTvOr);
    makeViewGone(mPbProgress);
    makeViewInvisible(mLvResults);
    makeViewInvisible(mTvNoResults);

    // true is the typed-search layout (box and title). false is the nearby layout, where the box
    // is removed and the button shows its alternate label until showSearchForm resets it.
    if (showEditInsteadOfButton) {
      makeViewVisible(mEtSearchText);
      makeViewVisible(mTvTitle);
      makeViewGone(mButtonNearby);
    } else {
      makeViewGone(mEtSearchText);
      // So the title looks correct we make the visibility and text match this setup
      if (ScreenUtils.isPortrait(getActivity())) {
        makeViewGone(mTvTitle);
      } else {
        makeViewVisible(mTvTitle);
      }
      mButtonNearby.setText(getString(R.string.my_station_nearby_button_open));
      makeViewVisible(mButtonNearby);
    }
  }

  /**
   * Does not clear the adapter, so the list keeps its old rows under the spinner until a response
   * replaces them.
   */
  private void showWorking() {
    makeViewVisible(mPbProgress);
    makeViewInvisible(mTvNoResults);
  }

  private void showResults() {
    // Response callbacks can arrive after the fragment is detached, and getString needs an
    // attached fragment, so nothing changes in that case.
    if (isAdded()) {
      mIsShowingResults = true;
      makeViewGone(mPbProgress);
      if (mStationAdapter.getCount() > 0) {
        makeViewGone(mTvNoResults);
        makeViewVisible(mLvResults);
      } else {
        // The length is that of the search box, not of the query sent. A nearby search with an
        // empty box gets the call-letter message.
        if (mEtSearchText.length() < 5) {
          mTvNoResults.setText(getString(R.string.my_station_no_results_call));
        } else {
          mTvNoResults.setText(getString(R.string.my_station_no_results_zip));
        }
        makeViewVisible(mTvNoResults);
        makeViewInvisible(mLvResults);
      }
    }
  }

  public void search(String text) {
    String encodedText = Uri.encode(text);
    String url = "https://api.example/v2/stations/search/" + encodedText
        + "?apiKey=YOUR_API_KEY&sort=weight&platform=ANDROID&app=YOUR_APP_ID";

    // Five or more characters are treated as a zip code, fewer as call letters
    if (encodedText.length() >= 5) {
      Tracking.instance(getActivity()).zipSearch(encodedText);
    } else {
      Tracking.instance(getActivity()).callLetterSearch(encodedText);
    }

    // Only the newest query may fill the list. Earlier requests with the same tag are cancelled
    // before this one is queued.
    mRequestQueue.cancelAll("/stations");
    showWorking();

    JsonArrayRequest jsObjRequest = new JsonArrayRequest(url,
            new Response.Listener<JSONArray>() {
              @Override
              public void onResponse(JSONArray jaStations) {
                try {
                  // The adapter is cleared before parsing. A bad element throws JSONException, and
                  // the catch then clears any stations already added, leaving the no-results
                  // message.
                  mStationAdapter.clear();

                  if (jaStations.length() > 0) {
                    for (int i = 0; i < jaStations.length(); i++) {
                      Station station = new Station(jaStations.getJSONObject(i));
                      mStationAdapter.add(station);
                    }
                    Log.d(TAG, "Number of stations: " + mStationAdapter.getCount());
                  }
                  mStationAdapter.notifyDataSetChanged();
                  showResults();
                } catch (JSONException e) {
                  mStationAdapter.clear();
                  mStationAdapter.notifyDataSetChanged();
                  showResults();
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Unable to retrieve station data", error);
                Activity activity = getActivity();

                if (activity != null) {
                  Toast.makeText(activity, R.string.error_network, Toast.LENGTH_LONG).show();
                }
                // The adapter is not cleared on a network error, so the list still shows the
                // previous results, or the no-results message if it was empty.
                showResults();
              }
            });
    // The tag lets onDestroy and later searches cancel this request.
    jsObjRequest.setTag("/stations");
    jsObjRequest.setRetryPolicy(Constant.defaultRetryPolicy());
    mRequestQueue.add(jsObjRequest);
  }
}
