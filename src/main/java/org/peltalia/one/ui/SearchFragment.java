/*
 * Lets the user search podcasts by title from a search view in the action bar and hands the chosen
 * result back to the home activity. Each change of query text runs the adapter's filter, which on
 * a worker thread makes a blocking network request for queries of three or more characters and
 * turns the JSON items into podcasts. Back on the UI thread it refills the list, sets the
 * empty-state text and writes a result code into a shared return intent. A debounce timer reports
 * the search to tracking once results for a query have stood for two seconds. Picking a row,
 * collapsing or closing the search sets a flag and finishes the activity, and onStop then starts
 * the home activity with that intent.
 */
package org.peltalia.one.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.core.view.MenuItemCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.controls.CarbonSearchView;
import org.peltalia.carbonservices.controls.CarbonTextView;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Podcast;
import org.peltalia.data.models.Recommendation;
import org.peltalia.one.HomeActivity;
import org.peltalia.one.R;

public class SearchFragment extends Fragment {
	public static final String TAG = SearchFragment.class.getName();
	
	/**
	 * Intent extra keys for the returned result: SEARCH_RESULT holds "", SEARCH_HAS_RESULTS or
	 * SEARCH_NO_RESULTS from setResult, and SEARCH_TEXT holds the current query, which is also
	 * saved under this key in the state bundle.
	 */
	public static final String SEARCH_RESULT = "SEARCH_RESULT";
	public static final String SEARCH_HAS_RESULTS = "SEARCH_HAS_RESULTS";
	public static final String SEARCH_NO_RESULTS = "SEARCH_NO_RESULTS";
	public static final String SEARCH_TEXT = "SEARCH_TEXT";
	
	/**
	 * Keys into the saved-instance bundle for the user id and the current result list.
	 */
	private final String USER_ID = "USER_ID";
	private final String PODCAST_LIST = "PODCAST_LIST";
	private CarbonSearchView mSearchView;
	private RequestQueue mRequestQueue;
	private Filter mFilter;

	private ProgressBar mProgressIndicator;
	private String mSearchText;
	private ListView mListView;
	private TextView mEmptyText;
	private Intent mReturnIntent;
	private ArrayAdapter<Podcast> mPodcastAdapter;
	private SearchTimer mSearchTimer;
	private String mUserId;
	/**
	 * Set from the "oneShotSearch" argument; when true, the first search that returns podcasts
	 * selects the first one and finishes without user input.
	 */
	private boolean mIsOneShot = false;
	/**
	 * Set by every path that finishes the activity; onStop launches the return intent only when
	 * this is true.
	 */
	private boolean mShouldReturnResult = false;

	private static final String KEY_QUERY = "query";
	private String mPrePopQuery;

	public static SearchFragment newInstance(Account account) {
		return newInstance(account, null);
	}

	public static SearchFragment newInstance(Account account, String query) {
		return newInstance(account, query, false);
	}

	/**
	 * A null query is left out of the arguments, so the containsKey check in onCreate leaves
	 * mPrePopQuery null.
	 */
	public static SearchFragment newInstance(Account account, String query, boolean isOneShot) {
		SearchFragment frag = new SearchFragment();
		Bundle args = new Bundle();
		args.putParcelable("NPR_ACCOUNT", account);
		if (query != null)
			args.putString(KEY_QUERY, query);
		args.putBoolean("oneShotSearch", isOneShot);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments are read only on a fresh create; on re-creation the query and user id come
		// from saved state, so mPrePopQuery stays null and mIsOneShot stays false.
		if (null == savedInstanceState) {
			AccountManager am = AccountManager.get(getActivity());
			Bundle args = getArguments();
			if (args != null) {
				Account account = args.getParcelable("NPR_ACCOUNT");
				// Without an account mUserId stays null, and performFiltering then sends no
				// request for any query.
				if (am != null && account != null)
					mUserId = am.getUserData(account, "NPR_USER_ID");

				if (args.containsKey(KEY_QUERY)) {
					mPrePopQuery = args.getString(KEY_QUERY);
				}
				if (args.containsKey("oneShotSearch")) {
					mIsOneShot = args.getBoolean("oneShotSearch");
				}
			}
		} else {
			mSearchText = savedInstanceState.getString(SEARCH_TEXT);
			mUserId = savedInstanceState.getString(USER_ID);
		}
		
		// Built once and filled step by step by setResult and the selection handlers; it is only
		// launched in onStop.
		mReturnIntent = new Intent();
		mReturnIntent.setClass(getActivity(), HomeActivity.class);
		
		// This queue is stopped in onDestroy.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		
		mSearchTimer = new SearchTimer(getActivity());

		// search query to api filter function
		mFilter = new Filter() {
			// Written by performFiltering and read by publishResults for the same filter run.
			private boolean mSearchError;

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				mSearchError = false;

				// Shorter queries return empty results with no network call; for example "ab"
				// gives count 0 and publishResults shows the not-enough text instead.
				if (null != constraint && constraint.length() >= 3 && mUserId != null) {
					// performFiltering runs on the filter's worker thread, so
					// showProgressIndicator posts its view changes to the UI thread.
					showProgressIndicator(true);
					
					// perform a synchronous volley API request
					String url = "https://api.peltalia.org/producer/v1/podcasts?title="
							+ Uri.encode(constraint.toString()) 
							+ "&userId=" + mUserId
							+ "&recency=30&platform=ANDROID&channel=npr";
					
					Log.d(TAG, "Get podcasts with url: " + url);
					
					// api key is appended after logging so it stays out of the log
					url = url + "&" + "apiKey=" + "YOUR_NPR_API_KEY";
					
					// Cancels any queued or running request with the same tag before adding the
					// new one.
					mRequestQueue.cancelAll("/producer");
					// The future serves as both success and error listener, so future.get blocks
					// this worker thread until Volley delivers either outcome.
					RequestFuture<JSONObject> future = RequestFuture.newFuture();
					JsonObjectRequest jsObjRequest = 
                            new JsonObjectRequest(Request.Method.GET, url, null, future, future);
					jsObjRequest.setTag("/producer");
					jsObjRequest.setRetryPolicy(Constant.defaultRetryPolicy());
					
					mRequestQueue.add(jsObjRequest);
					
					JSONObject response = null;
					try {
				    	// Waits up to 75 seconds; an interrupt, a Volley error wrapped in
				    	// ExecutionException, or a timeout leaves response null and marks the run
				    	// as failed.
				    	response = future.get(75000, TimeUnit.MILLISECONDS);
				    } catch (InterruptedException e) {
				    	Log.e(TAG, "Retrieve podcasts api call interrupted.", e);
						mSearchError = true;
				    } catch (ExecutionException e) {
				    	Log.e(TAG, "Retrieve podcasts api call failed.", e);
				    	mSearchError = true;
				    } catch (TimeoutException e) {
						Log.e(TAG, "Retrieve podcasts api call timed out.", e);
						mSearchError = true;
				    }

					if (null != response) {
						try {
							// A missing "items" key throws JSONException and counts as an error;
							// an empty array leaves values null and count 0, which is published as
							// no results.
							JSONArray jaPodcasts = response.getJSONArray("items");

							if (jaPodcasts.length() > 0) {
								// create list of recommendation items and filter
								// result to adapter
								ArrayList<Podcast> filteredPodcasts = 
										new ArrayList<Podcast>(jaPodcasts.length());
								for (int i = 0; i < jaPodcasts.length(); i++) {
									filteredPodcasts.add(new Podcast(jaPodcasts.getJSONObject(i)));
								}

								filterResults.values = filteredPodcasts;
								filterResults.count = filteredPodcasts.size();
								
								// In one-shot mode the first podcast's first recommendation goes
								// into the return intent, tracking records the selection, and the
								// activity is finished so onStop launches home.
								if (mIsOneShot && filteredPodcasts.size() > 0) {
									// if this is a one shot search and we have a result, automatically select first result
									Recommendation rec = 
											filteredPodcasts.get(0).getRecommendationsList().get(0);
									
									Tracking.instance(getActivity()).searchResultSelected(rec);
									
									mReturnIntent.putExtra("RECOMMENDATION", rec);
									
									mShouldReturnResult = true;
									getActivity().finish();
								}
							}
						} catch (JSONException e) {
							Log.e(TAG, "Unable to parse JSON from performFiltering", e);
							mSearchError = true;
						}
					}

					// showProgressIndicator also hides the list and empty text; publishResults
					// then decides which of the two to show.
					showProgressIndicator(false);
				}
				
				return filterResults;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(
					CharSequence constraint, FilterResults results) {
				// Results can arrive after the fragment is detached, when the views and getString
				// are no longer usable.
				if (!isAdded()) {
					return;
				}
				
				// An empty query clears the stored text and message and stops any pending tracking
				// report.
				if (null == constraint || constraint.length() == 0) {
					mSearchText = "";
					mEmptyText.setText("");
					setListShown(false);
					setResult("");
					mSearchTimer.cancel();
				} else if (mSearchError) {
					// network or JSON parse error, clear list and display user-friendly error text
					mEmptyText.setText(R.string.podcast_search_network_error);
					setListShown(false);
					setResult("");
					mSearchTimer.cancel();
				} else {
					// A query of one or two characters; no request was made, so the list is
					// cleared and the minimum-length message shown.
					if (constraint.length() < 3) {
						mSearchText = constraint.toString();
						mPodcastAdapter.clear();
						mEmptyText.setText(getString(R.string.podcast_search_not_enough));
						setListShown(false);
						mPodcastAdapter.notifyDataSetChanged();
						setResult("");
						mSearchTimer.cancel();
					} else {
						mSearchText = constraint.toString();
						mPodcastAdapter.clear();
						// Restarts the debounce, so typing "jaz" then "jazz" quickly reports only
						// "jazz", two seconds after its results arrive.
						mSearchTimer.reset(mSearchText);
	
						// values is null when the server returned no items.
						if (null != results.values) {
							mPodcastAdapter.addAll((ArrayList<Podcast>) results.values);
						}
	
						if (mPodcastAdapter.getCount() > 0) {
							// unhide list view
							setListShown(true);
							mPodcastAdapter.notifyDataSetChanged();
							setResult("SEARCH_HAS_RESULTS");
						} else {
							// update empty list text
							mEmptyText.setText(getString(R.string.podcast_search_no_results));
							setListShown(false);
							setResult("SEARCH_NO_RESULTS");
						}
					}
				}
			}
		};

		mPodcastAdapter = new PodcastAdapter(getActivity(), R.layout.list_item_podcast);
		
		if (savedInstanceState != null) {
			ArrayList<Podcast> podcasts = savedInstanceState.getParcelableArrayList(PODCAST_LIST);
			if (podcasts != null) {
				for (Parcelable p : podcasts) {
					mPodcastAdapter.add((Podcast) p);
				}
			}
		}
	}

	/**
	 * Called from the worker thread; all view work is posted to the UI thread, hiding list and
	 * empty text and tinting the spinner before showing or hiding it.
	 */
	private void showProgressIndicator(final boolean showProgressIndicator) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mListView.setVisibility(View.GONE);
				mEmptyText.setVisibility(View.GONE);
				mProgressIndicator.getIndeterminateDrawable().setColorFilter(
						getResources().getColor(R.color.blue_primary_button),
						PorterDuff.Mode.SRC_IN);
				mProgressIndicator.setVisibility(
						showProgressIndicator ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Exactly one of list or empty text ends up visible, and the progress bar is always hidden; it
	 * touches views directly, so it must run on the UI thread.
	 */
	private void setListShown(boolean shown) {
		mListView.setVisibility(shown ? View.VISIBLE : View.GONE);
		mEmptyText.setVisibility(shown ? View.GONE : View.VISIBLE);
		mProgressIndicator.setVisibility(View.GONE);
	}
	
	/**
	 * Overwrites both extras on each call and reads mSearchText, so callers update mSearchText
	 * first.
	 */
	private void setResult(String result) {
		mReturnIntent.putExtra(SEARCH_RESULT, result);
		mReturnIntent.putExtra(SEARCH_TEXT, mSearchText);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Required for onCreateOptionsMenu, where the search view is wired up, to be called.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);  
		inflater.inflate(R.menu.search_menu, menu);

		if (getActivity() != null) {
			// show keyboard
			InputMethodManager imm = (InputMethodManager) 
					getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is toggled only when nothing is pre-filled; a pre-filled query is
			// submitted at once and focus cleared.
			if (mPrePopQuery == null || mPrePopQuery.isEmpty()) {
				imm.toggleSoftInput(0, 
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		// CarbonSearchView focus and keyboard
		MenuItem searchItem = menu.findItem(R.id.search_menu_item);
		
		if (searchItem != null) {
			mSearchView = (CarbonSearchView) MenuItemCompat.getActionView(searchItem);
			
			if (mSearchView != null) {
				// focus search view on expand, finish on collapse
				MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
					@Override
					public boolean onMenuItemActionExpand(MenuItem item) {
						if (mPrePopQuery == null || mPrePopQuery.isEmpty()) {
							item.getActionView().requestFocus();
						}
						return true;
					}

					@Override 
					public boolean onMenuItemActionCollapse(MenuItem item) {
						// set result intent
						mShouldReturnResult = true;
						getActivity().finish();
						getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
						
						return true;
					}
				});
	
				// CarbonSearchView query listener
				mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String query) {
						// search occurs in list item selection, clear focus
						mSearchView.clearFocus();
						
						return true;
					}
	
					@Override
					public boolean onQueryTextChange(String newText) {
						// Skips refiltering when the text matches mSearchText, so restoring the
						// saved query after re-creation does not repeat the request and the
						// restored list stays.
						if (!newText.equals(mSearchText)) {
							mPodcastAdapter.getFilter().filter(newText);
						}
						return true;
					}
				});
	
				// CarbonSearchView close listener
				mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
					@Override
					public boolean onClose() {
						// set result intent
						mShouldReturnResult = true;
						getActivity().finish();
						getActivity().overridePendingTransition(
								R.anim.abc_fade_in, R.anim.abc_fade_out);
						
						return true;
					}
				});
	
				// "search" action key, no fullscreen extract UI
				mSearchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);
				// set search text hint
				mSearchView.setQueryHint(getActivity().getString(R.string.podcast_search_hint));
				// disable iconify on click
				mSearchView.setIconified(false);
	
				// display search text
				if (mPrePopQuery != null) {
					// Setting the query fires onQueryTextChange, which starts the search for the
					// pre-filled text.
					mSearchView.setQuery(mPrePopQuery, true);
					mSearchView.clearFocus();
				} else {
					mSearchView.setFocusable(true);
					mSearchView.setQuery(mSearchText, false);
				}
	
				// replace the search plate background
				try {
					// Looks up the platform's search_plate view by name; any failure, such as an
					// unresolved id giving a null view, is caught and printed and the plate keeps
					// its default background.
					int searchPlate = mSearchView.getContext().getResources()
							.getIdentifier("android:id/search_plate", null, null);
					View searchPlateView = mSearchView.findViewById(searchPlate);
					searchPlateView.setBackgroundResource(
							R.drawable.textfield_activated_holo_light);
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				// Expanding here calls the expand listener above, which focuses the field.
				searchItem.expandActionView();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_search, container, false);

		// results list view
		mListView = (ListView) view.findViewById(R.id.search_result_list);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		// The first recommendation is returned when the row has one; the activity finishes either
		// way.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView,
					View view, int position, long id) {
				Podcast podcast = (Podcast) mPodcastAdapter.getItem(position);
				
				if (null != podcast && null != podcast.getRecommendationsList()
						&& podcast.getRecommendationsList().size() > 0) {
					Recommendation rec = podcast.getRecommendationsList().get(0);
					
					Tracking.instance(getActivity()).searchResultSelected(rec);
					
					mReturnIntent.putExtra("RECOMMENDATION", rec);
				}
				
				mShouldReturnResult = true;
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			}
		});
		
		mListView.setAdapter(mPodcastAdapter);
		
		mProgressIndicator = (ProgressBar) view.findViewById(R.id.search_progress_bar);
		mEmptyText = (TextView) view.findViewById(R.id.search_empty_text);

		// set empty text
		mEmptyText.setText("");

		// Results restored from saved state are shown at once.
		if (mPodcastAdapter.getCount() > 0) {
			// unhide list view
			setListShown(true);
		} else {
			// With no results, any non-empty saved query shows the not-enough message; an empty or
			// null one shows nothing.
			if (mSearchText != null && mSearchText.length() > 0) {
				mEmptyText.setText(getString(R.string.podcast_search_not_enough));
			} else {
				mEmptyText.setText("");
			}
			setListShown(false);
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This literal equals SEARCH_TEXT, which onCreate reads back.
		outState.putString("SEARCH_TEXT", mSearchText);
		outState.putString(USER_ID, mUserId);
		
		// Copies the adapter's podcasts into a parcelable list; onCreate re-adds them to a new
		// adapter.
		ArrayList<Podcast> podcasts = new ArrayList<Podcast>(mPodcastAdapter.getCount());
		for (int i = 0; i < mPodcastAdapter.getCount(); i++) {
			Podcast p = mPodcastAdapter.getItem(i);
			podcasts.add(p);
		}
		outState.putParcelableArrayList(PODCAST_LIST, podcasts);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	    // Drops any pending tracking report so a search is not reported after the screen is left.
	    mSearchTimer.cancel();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Only the paths that finish the activity set the flag, so a plain stop without a
		// selection or close does not start the home activity.
		if (mShouldReturnResult) {
			startActivity(mReturnIntent);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops this fragment's own request queue.
		mRequestQueue.stop();
	}
	
	/**
	 * Debounces search tracking: each reset replaces the pending report, so only a query that
	 * stays for two seconds is reported.
	 */
	private class SearchTimer {
        private Context mContext;
        /**
         * Created in onCreate, so it posts to the main thread.
         */
        private Handler mHandler;
        private String mSearchText;
        /**
         * Reads mSearchText when it runs, so the text from the latest reset is reported.
         */
        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
            	Tracking.instance(mContext).search(mSearchText);
            }
        };
        
        public SearchTimer(Context context) {
        	mContext = context;
            mHandler = new Handler();
        }

        public void reset(String searchText) {
            mSearchText = searchText;
            mHandler.removeCallbacks(mRunnable);
            // Delay is 2000 ms.
            mHandler.postDelayed(mRunnable, 2000);
        }
        
        public void cancel() {
            mHandler.removeCallbacks(mRunnable);
        }
	}
	
	/**
	 * Renders each podcast from its first recommendation and supplies the network filter for
	 * searching.
	 */
	public class PodcastAdapter extends ArrayAdapter<Podcast> {
		public PodcastAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}
		
		@Override    
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView;
			
			// Reuses a recycled row view when one is passed in.
			if (null == convertView) {
				rowView = LayoutInflater.from(getContext()).inflate(
						R.layout.list_item_podcast, parent, false);
			} else {
				rowView = convertView; 
			}

			Podcast podcast = getItem(position);
			if (null != podcast && null != podcast.getRecommendationsList()
					&& podcast.getRecommendationsList().size() > 0) {
				Recommendation rec = podcast.getRecommendationsList().get(0);

				// Slug and program are joined with a bullet, for example "Music" and "Jazz Night"
				// give "Music • Jazz Night"; if only one is present it is shown alone, and neither
				// gives an empty line.
				String slug = "";
				
				if (null != rec.getSlug() && rec.getSlug().length() > 0) {
					slug = rec.getSlug();
				}
				
				if (null != rec.getProgram() && rec.getProgram().length() > 0) {
					if (slug.length() > 0) {
						slug = slug.concat(" \u2022 " + rec.getProgram());
					} else {
						slug = rec.getProgram();
					}
				}
				
				CarbonTextView tvSlug = (CarbonTextView) rowView.findViewById(R.id.li_podcast_slug);
				tvSlug.setText(slug);
				
				CarbonTextView tvTitle = (CarbonTextView) rowView.findViewById(R.id.li_podcast_title);
				tvTitle.setText(rec.getTitle());

				CarbonTextView tvDate = (CarbonTextView) rowView.findViewById(R.id.li_podcast_date);
				tvDate.setText(Constant.MDY.format(rec.getDate()));

				CarbonTextView tvDuration = (CarbonTextView) rowView.findViewById(R.id.li_podcast_duration);
				tvDuration.setText(rec.getDurationClockStyle());
			}
			
			return rowView;
		}
		
		@Override
		public Filter getFilter() {
			return mFilter;
		}
	}
}
