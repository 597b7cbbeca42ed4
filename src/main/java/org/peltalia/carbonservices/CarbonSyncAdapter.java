/*
 * Runs sync work for an account: each sync fetches an auth token, reads an action code from the
 * sync extras and dispatches to one method that builds a URL from the account's stored user id and
 * the token, then adds a Volley request to the adapter's queue. Responses arrive later through
 * Volley listeners, which load recommendations, history or the user into the content provider,
 * save a timestamp, show toasts or report tracking errors. Some handlers chain a further request,
 * such as a history fetch after posting ratings or a recommendations fetch after a station change.
 * The field mJsonRatings links the rating request bodies to their error listeners.
 */
package org.peltalia.carbonservices;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.util.PreferenceUtils;
import org.peltalia.carbonservices.util.Tracking;
import org.peltalia.data.models.Organization;
import org.peltalia.data.models.Rating;
import org.peltalia.data.models.Recommendation;
import org.peltalia.data.models.User;

public class CarbonSyncAdapter extends AbstractThreadedSyncAdapter {

	public static final String TAG = CarbonSyncAdapter.class.getSimpleName();

	private final AccountManager mAccountManager;
	/**
	 * Each adapter instance builds its own Volley queue in its constructor, and every request this
	 * class sends goes through it.
	 */
	private final RequestQueue mQueue;
	private final ContentResolver mContentResolver;
	private final Context mContext;

	/**
	 * Holds the JSON text of the most recent ratings body built by either post method. Error
	 * listeners read it for tracking, so it may reflect a later request than the one that failed,
	 * and it stays null until a body is built.
	 */
	private String mJsonRatings;

	/**
	 * Key in the sync extras whose int value selects the action. The constants below are the
	 * values onPerformSync handles.
	 */
	public static final String LISTENING_ACTION = "ListeningHandlingServiceAction";
	public static final int LISTENING_ACTION_UNDEFINED = 0;
	public static final int LISTENING_INITIALIZE = 11;
	public static final int LISTENING_POST_RATINGS = 12;
	public static final int LISTENING_GET_HISTORY = 13;
	public static final int LISTENING_PUT_USER = 14;
	public static final int LISTENING_DONATE = 15;
	public static final int LISTENING_ON_RAMP = 16;
	public static final int LISTENING_TELL_A_STORY = 17;
	public static final int LISTENING_POST_RATINGS_AND_IGNORE_RESULT = 18;
	public static final int LISTENING_POST_AGGREGATION_FOLLOW = 20;

	public CarbonSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContext = context;
		mContentResolver = context.getContentResolver();
		mAccountManager = AccountManager.get(context);
		mQueue = Volley.newRequestQueue(context);
	}

	public CarbonSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContext = context;
		mContentResolver = context.getContentResolver();
		mAccountManager = AccountManager.get(context);
		mQueue = Volley.newRequestQueue(context);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras,String authority, ContentProviderClient provider, SyncResult syncResult) {
		String authToken;

		try {
			// This blocks, which the sync thread allows. With notifyAuthFailure set to true, the
			// account manager may post a notification and return null when the user must sign in
			// again. The null token is then still concatenated into the URLs as the text "null".
			authToken = mAccountManager.blockingGetAuthToken(account, "CARBON",true);

            // getAction returns 0 when the extras lack LISTENING_ACTION, so such a sync does
            // nothing.
            switch(getAction(extras)) {
                case 0:
                    break;
                case LISTENING_ON_RAMP:
                    String sharedMediaId = extras.getString("sharedMediaId");
                    getRecommendations(account, authToken, sharedMediaId);
                    break;
                case LISTENING_INITIALIZE:
                    // Both requests are queued at once and are not ordered: history may load
                    // before or after recommendations.
                    getRecommendations(account, authToken);
                    getHistory(account, authToken);
                    break;
                case LISTENING_DONATE:
                    // With no DONATE_URL, donate builds the default per-user URL. Otherwise the
                    // given URL is used and the query string is appended to it.
                    if (extras != null && extras.containsKey("DONATE_URL")) {
                        donate(account, authToken, extras.getString("DONATE_URL"), syncResult);
                    } else {
                        donate(account, authToken, null, syncResult);
                    }
                    break;
                case LISTENING_POST_RATINGS:
                    String ratingsURL = extras.getString("POST_URL");
                    // A missing POST_URL skips the post silently, and the pending ratings stay
                    // stored for a later sync.
                    if (ratingsURL != null)
                        postRatings(ratingsURL, account, authToken);
                    break;
                case LISTENING_POST_RATINGS_AND_IGNORE_RESULT:
                    String ratingsURLII = extras.getString("POST_URL");
                    if (ratingsURLII != null)
                        postRatingsAndIgnoreResult(ratingsURLII, authToken);
                    break;
                case LISTENING_GET_HISTORY:
                    getHistory(account, authToken);
                    break;
                case LISTENING_PUT_USER:
                    String stationOrgId = extras.getString("STATION_ORG_ID");
                    String stationName = extras.getString("STATION_NAME");
                    putUser(account, stationOrgId, stationName, authToken);
                    break;
                case LISTENING_POST_AGGREGATION_FOLLOW:
                    String aggregation = extras.getString("AGGREGATION");
                    postAggregationFollow(account, authToken, aggregation);
                    break;
                case LISTENING_TELL_A_STORY:
                    // The argument is a complete query pair appended raw after
                    // "&platform=ANDROID&", not just a channel name.
                    getRecommendationsForChannel(account, authToken, "channel=emailprograms");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the action code from the extras. It returns 0, which matches
	 * LISTENING_ACTION_UNDEFINED, when the key is absent.
	 */
	private int getAction(Bundle in) {
		Log.d(TAG, "getAction for " + in);
		int action = 0;

		if (in.containsKey(LISTENING_ACTION)) {
			Log.d(TAG, "returning code " + in.getInt(LISTENING_ACTION));
			action = in.getInt(LISTENING_ACTION);
		}

		return action;
	}

	/**
	 * Fetches the default npr channel. For user id 42 and token T it requests
	 * ".../users/42/recommendations?auth=T&platform=ANDROID&channel=npr". It does nothing when the
	 * account is null or has no stored user id.
	 */
	private void getRecommendations(Account account, String authToken) {
		if (account != null) {
			String nprUserId = mAccountManager.getUserData(account, "NPR_USER_ID");
			if (nprUserId != null && !nprUserId.isEmpty()) {
				String recommendationsUrl = "https://api.peltalia.org/listening/v1/users/"
						+ mAccountManager.getUserData(account, "NPR_USER_ID")
						+ "/recommendations?auth=" + authToken + "&platform=ANDROID&channel=npr";
				getRecommendations(recommendationsUrl, LISTENING_INITIALIZE);
			}
		}
	}

    /**
     * Same as the two-argument form, except the caller supplies the whole last query pair, for
     * example "channel=emailprograms".
     */
    private void getRecommendationsForChannel(Account account, String authToken, String channel) {
        if (account != null) {
            String nprUserId = mAccountManager.getUserData(account, "NPR_USER_ID");
            if (nprUserId != null && !nprUserId.isEmpty()) {
                String recommendationsUrl = "https://api.peltalia.org/listening/v1/users/"
                        + mAccountManager.getUserData(account, "NPR_USER_ID")
                        + "/recommendations?auth=" + authToken + "&platform=ANDROID&" + channel;
                getRecommendations(recommendationsUrl, LISTENING_INITIALIZE);
            }
        }
    }

	/**
	 * Adds sharedMediaId as the first query parameter, unencoded. A null id becomes the literal
	 * text "null" through string concatenation.
	 */
	private void getRecommendations(Account account, String authToken, String sharedMediaId) {
		if (account != null) {
			String nprUserId = mAccountManager.getUserData(account, "NPR_USER_ID");
			if (nprUserId != null && !nprUserId.isEmpty()) {
				String recommendationsUrl = "https://api.peltalia.org/listening/v1/users/"
						+ mAccountManager.getUserData(account, "NPR_USER_ID")
						+ "/recommendations?sharedMediaId=" + sharedMediaId
						+ "&auth=" + authToken + "&platform=ANDROID&channel=npr";
				getRecommendations(recommendationsUrl, LISTENING_INITIALIZE);
			}
		}
	}

	/**
	 * Reuses the recommendations loader with the LISTENING_GET_HISTORY destination. That
	 * destination makes bulkLoad mark the rows as history and skips saving the timestamp and
	 * activating a recommendation.
	 */
	private void getHistory(Account account, String authToken) {
		if (account != null) {
			String nprUserId = mAccountManager.getUserData(account, "NPR_USER_ID");
			if (nprUserId != null && !nprUserId.isEmpty()) {
				String historyUrl = "https://api.peltalia.org/listening/v1/users/"
						+ mAccountManager.getUserData(account, "NPR_USER_ID")
						+ "/history?auth=" + authToken + "&platform=ANDROID";
				getRecommendations(historyUrl, LISTENING_GET_HISTORY);
			}
		}
	}

	/**
	 * Only destination LISTENING_GET_HISTORY is treated specially; any other value loads the items
	 * as recommendations. The response must hold an "items" array, or the JSONException branch
	 * shows the stories error toast.
	 */
	private void getRecommendations(String url, final int destination) {
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.GET, 
				url, 
				null, 
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							boolean isHistory = (destination == LISTENING_GET_HISTORY);
							Recommendation.bulkLoad(mContentResolver, response.getJSONArray("items"), isHistory);
							if (!isHistory) {
								// For recommendations, the load time is saved and the next
								// recommendation is always activated, even if one is already
								// active.
								PreferenceUtils.saveTimeStamp(mContext);
								Recommendation.activateNextRecommendation(mContentResolver);
							}
						} catch (JSONException e) {
							Log.e(TAG, "Unable to parse JSON from getRecommendations", e);
							Toast.makeText(
									getContext(),
									R.string.error_problems_showing_stories,
									Toast.LENGTH_LONG)
									.show();
						}
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "getRecommendations failed with volley error", error);
						Toast.makeText(
								getContext(),
								R.string.error_network,
								Toast.LENGTH_LONG)
								.show();
					}
				});

		// Each request gets a retry policy of its own, with one retry, so a retried POST may
		// resend the same ratings.
		jsObjRequest.setRetryPolicy(Constant.defaultRetryPolicy());
		mQueue.add(jsObjRequest);
	}

	/**
	 * Reads the pending ratings once. The same list is serialized for every body built, so a retry
	 * sends the same ratings. The url must already carry a query string, because the token is
	 * appended with "&auth=".
	 */
	private void postRatings(String url, final Account account, final String authToken) {
		final List<Rating> ratings = Rating.getRatingsToPost(mContentResolver);

		// With nothing pending, no request is queued and the sync only logs.
		if (ratings.size() > 0) {

			final String postUrl = url + "&auth=" + authToken;
			StringRequest postRatings = new StringRequest(
					Request.Method.POST,
					postUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Pending ratings are cleared on any successful response, before the
							// body is parsed. A response without "items" still counts as posted.
							Rating.clearRatingsToPost(mContentResolver);

							try {
								JSONObject jResponse = new JSONObject(response);
								JSONArray recommendations = jResponse.getJSONArray("items");
								Recommendation.bulkLoad(mContentResolver, recommendations,false);
								// The timestamp is saved only when items came back. Activation
								// happens only if no recommendation is active, which keeps the
								// current one playing.
								if (recommendations.length() > 0)
									PreferenceUtils.saveTimeStamp(mContext);
								if (Recommendation.getActive(mContentResolver) == null) {
									Recommendation.activateNextRecommendation(mContentResolver);
								}
							} catch (JSONException e) {
								Log.e(TAG, "Unable to parse JSON from postRatings", e);
							}

							// History is refreshed after every successful post, whether or not
							// parsing succeeded.
							getHistory(account, authToken);
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (error != null) {
								Log.e(TAG, "NPR RATING ERROR:  " + error.toString(), error);
								if (error.networkResponse != null) {
									// A 400 drops the pending ratings so they are not sent again.
									// If the local recommendations table is then empty, a fresh
									// fetch refills it. Other errors keep the ratings for a later
									// post.
									if (error.networkResponse.statusCode == 400) {
										Rating.clearRatingsToPost(mContentResolver);
										List<Recommendation> recommendations = Recommendation.readAllFromDatabase(mContentResolver);
										if (recommendations.isEmpty())
											getRecommendations(account, authToken);
									}
								}
							}
							Tracking.instance(mContext).ratingPostError(mJsonRatings);
						}
					}) {
				@Override
				public byte[] getBody() throws AuthFailureError {
					try {
						if (ratings.size() > 0) {
							JSONArray allRatingsPosts = new JSONArray();
							for (Rating rating : ratings) {
								allRatingsPosts.put(rating.toJSON());
							}
							mJsonRatings = allRatingsPosts.toString();
							return mJsonRatings.getBytes("UTF-8");
						}
					} catch (UnsupportedEncodingException ex) {
						Log.e(TAG, "Unsupported character in ratings", ex);
						Tracking.instance(mContext).ratingPostError(mJsonRatings);
					}
					// Reached only when UTF-8 encoding fails, which falls back to the base request
					// body.
					return super.getBody();
				}
			};

			postRatings.setRetryPolicy(Constant.defaultRetryPolicy());
			mQueue.add(postRatings);
		} else {
			Log.d(TAG, "No ratings to post");
		}
	}

	/**
	 * Sends the same ratings body as postRatings. A successful response neither clears the pending
	 * ratings nor loads recommendations; only a 400 response clears them.
	 */
	private void postRatingsAndIgnoreResult(String url, final String authToken) {
		final List<Rating> ratings = Rating.getRatingsToPost(mContentResolver);

		if (ratings.size() > 0) {

			final String postUrl = url + "&auth=" + authToken;
			StringRequest postRatings = new StringRequest(
					Request.Method.POST,
					postUrl,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The response is ignored.
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (error != null) {
								Log.e(TAG, "NPR RATING ERROR:  " + error.toString(), error);
								if (error.networkResponse != null) {
									if (error.networkResponse.statusCode == 400) {
										Rating.clearRatingsToPost(mContentResolver);
									}
								}
							}
							Tracking.instance(mContext).ratingPostError(mJsonRatings);
						}
					}) {
				@Override
				public byte[] getBody() throws AuthFailureError {
					try {
						if (ratings.size() > 0) {
							JSONArray allRatingsPosts = new JSONArray();
							for (Rating rating : ratings) {
								allRatingsPosts.put(rating.toJSON());
							}
							mJsonRatings = allRatingsPosts.toString();
							return mJsonRatings.getBytes("UTF-8");
						}
					} catch (UnsupportedEncodingException ex) {
						Log.e(TAG, "Unsupported character in ratings", ex);
						Tracking.instance(mContext).ratingPostError(mJsonRatings);
					}
					return super.getBody();
				}
			};

			postRatings.setRetryPolicy(Constant.defaultRetryPolicy());
			mQueue.add(postRatings);
		} else {
			Log.d(TAG, "No ratings to post");
		}
	}

	/**
	 * Changes the user's primary station. The body replaces the stored user's organizations with a
	 * single organization built from the given id and name, and sends the whole user back. The
	 * token goes both in the URL and in the body.
	 */
	private void putUser(final Account account, final String stationOrgId, final String stationName, final String authToken) {

		String nprUserId = mAccountManager.getUserData(account, "NPR_USER_ID");
		// The user is read before the request is queued. Both getBody and the response handler use
		// this same object.
		final User user = User.readFromDatabase(mContentResolver, nprUserId);

		String putUrl = "https://api.peltalia.org/identity/v1/users/" + nprUserId
				+ "?auth=" + authToken + "&platform=ANDROID";

		StringRequest postUserRequest = new StringRequest(
				Request.Method.PUT,
				putUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Remove active recommendation.  We fetch new recommendations
						// whenever a user changes their station.
						try {
							Recommendation.removeActiveRecommendation(mContentResolver);

							// The response text is parsed as a full user, and then it replaces the
							// stored record.
							User nprUser = new User(response);
							// Keep the image url of the stored user.
							nprUser.setImageUrl(user.getImageUrl());
							nprUser.writeToDatabase(mContentResolver);

							// Now fetch recommendations for the new station.
							getRecommendations(account, authToken);
						} catch (JSONException e) {
							Log.e(TAG, "Unable to parse JSON from putUser", e);
							Toast.makeText(
									getContext(),
									R.string.error_problems_updating_station,
									Toast.LENGTH_LONG)
									.show();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "NPR USER POST ERROR:  " + error.toString(), error);
						Toast.makeText(
								getContext(),
								R.string.error_network,
								Toast.LENGTH_LONG)
								.show();
					}
				}
		) {
			@Override
			public byte[] getBody() throws AuthFailureError {
				try {
					ArrayList<Organization> updatedStationList = new ArrayList<>();

					// Only the id and name are set. The six remaining fields are passed as null.
					Organization updatedPrimaryOrg =
							new Organization(
									stationOrgId,
									stationName,
									null,
									null,
									null,
									null,
									null,
									null);

					updatedStationList.add(updatedPrimaryOrg);

					// This is the actual station update.  After this everything else
					// builds the JSON message structure expected by this endpoint.
					user.setOrganizations(updatedStationList);

					JSONObject userObject = user.toJSON();

					JSONObject data = new JSONObject();
					data.put("user", userObject);
					data.put("auth_token", authToken);

					// Builds the envelope
					// {"version":"1.0","data":{"user":…,"auth_token":…},"items":[],"links":{},"errors":[]}.
					JSONObject payload = new JSONObject();
					payload.put("version", "1.0");
					payload.put("data", data);
					payload.put("items", new JSONArray());
					payload.put("links", new JSONObject());
					payload.put("errors", new JSONArray());
					return payload.toString().getBytes("UTF-8");
				} catch (JSONException e) {
					Log.e(TAG, "problem building user put body", e);
				} catch (UnsupportedEncodingException ex) {
					Log.e(TAG, "Unsupported character in user", ex);
				}
				// On a JSON or encoding failure the base body is sent instead of the user payload.
				return super.getBody();
			}
		};

		postUserRequest.setRetryPolicy(Constant.defaultRetryPolicy());
		mQueue.add(postUserRequest);
	}

	/**
	 * A given donateUrl gets "?auth=", so it must have no query string of its own. The default URL
	 * uses the stored user id.
	 */
	private void donate(Account account, String authToken, String donateUrl, final SyncResult syncResult) {
		String requestUrl = null;

		if (donateUrl == null) {
			String nprUserId = mAccountManager.getUserData(account, "NPR_USER_ID");
			requestUrl = "https://api.peltalia.org/localactivation/v1/users/" + nprUserId
					+ "/donate_email?auth=" + authToken + "&platform=ANDROID";
		} else {
			requestUrl = donateUrl + "?auth=" + authToken + "&platform=ANDROID";
		}

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Request.Method.GET,
				requestUrl,
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// we don't expect any content
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "donate failed with volley error", error);
						Toast.makeText(
								getContext(),
								R.string.error_network,
								Toast.LENGTH_LONG)
								.show();
						// This listener runs after the request completes, possibly after
						// onPerformSync has returned. The count is added to the same SyncResult
						// object passed in.
						++syncResult.stats.numIoExceptions;
					}
				});

		jsObjRequest.setRetryPolicy(Constant.defaultRetryPolicy());
		mQueue.add(jsObjRequest);
	}

	/**
	 * Follows an aggregation. The aggregation string is sent unchanged as the UTF-8 POST body,
	 * with the token in the URL.
	 */
	private void postAggregationFollow(Account account, final String authToken, final String aggregation) {
		String nprUserId = mAccountManager.getUserData(account, "NPR_USER_ID");
		User.readFromDatabase(mContentResolver, nprUserId);

		String postUrl = "https://api.peltalia.org/listening/v1/users/" + nprUserId + "/following?auth=" + authToken;

		StringRequest postAggsRequest = new StringRequest(
				Request.Method.POST,
				postUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The response is ignored.
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "AGG onError: " + aggregation);
						if (error != null) {
							Log.e(TAG, "NPR AGG FOLLOW ERROR:  " + error.toString(), error);
						}
						// Every failure is reported to tracking with the aggregation text that was
						// sent.
						Tracking.instance(mContext).aggregationPostError(aggregation.toString());
					}
				}) {
			@Override
			public byte[] getBody() throws AuthFailureError {
				try {
					return aggregation.getBytes("UTF-8");
				} catch (UnsupportedEncodingException ex) {
					Log.e(TAG, "Unsupported character in aggregation", ex);
					Tracking.instance(mContext).aggregationPostError(aggregation);
				}
				// Reached only when UTF-8 encoding fails. The base request body is then sent in
				// place of the aggregation.
				return super.getBody();
			}
		};

		postAggsRequest.setRetryPolicy(Constant.defaultRetryPolicy());
		mQueue.add(postAggsRequest);
	}
}
