/*
 * Holds one rating event for a media item and moves it between JSON, Parcel and a content
 * provider. Ratings arrive from JSON or from database columns, can be changed through setRating
 * and setElapsed, and leave as JSON through toJSON. The database side uses two tables: Ratings,
 * updated or read by row id, and RatingsToPost, a queue that queueForPosting inserts into,
 * getRatingsToPost reads in full and clearRatingsToPost empties. The same nine column names appear
 * in the ContentValues and cursor reads, so they have to match the provider's columns.
 */
package org.peltalia.data.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.Constant;
import org.peltalia.carbonservices.provider.CarbonDataContract;

/**
 * Model class to contain information about a media rating.
 */
public class Rating implements Parcelable {
    public static final String NEWSCAST = "HRNC";
    public static final String LOCAL_NEWSCAST = "LOCALNC";
    public static final String TAG = Rating.class.getSimpleName();
    private String mMediaId;
    private String mOrigin;
    private String mRating;
    /**
     * In seconds when set through setElapsed; the constructors store the given value unchanged.
     */
    private int mElapsed;
    private int mDuration;
    /**
     * JSON array text, or null when any entry in the source array was empty.
     */
    private String mAffiliations;
    private String mChannel;
    /**
     * Text in Constant.API_DATE_FORMAT when set through setRating.
     */
    private String mTimestamp;
    private String mCohort;

    public Rating(String mediaId, String origin, String rating, int elapsed, int duration,
                  String affiliations, String channel, String timestamp, String cohort) {
        mMediaId = mediaId;
        mOrigin = origin;
        mRating = rating;
        mElapsed = elapsed;
        mDuration = duration;
        mAffiliations = affiliations;
        mChannel = channel;
        mTimestamp = timestamp;
        mCohort = cohort;
    }

    /**
     * mediaId, rating and affiliations are required: getString and getJSONArray throw
     * JSONException when they are absent, while the other fields fall back to "" or 0.
     */
    public Rating(JSONObject in) throws JSONException {
        mMediaId = in.getString("mediaId");
        mOrigin = in.optString("origin");
        mRating = in.getString("rating");
        mElapsed = in.optInt("elapsed");
        mDuration = in.optInt("duration");

        JSONArray aff = in.getJSONArray("affiliations");
        boolean isAffValid = true;

        // A single empty-string entry invalidates the whole array.
        for (int i = 0, affLength = aff.length(); i < affLength; i++) {
            if (aff.getString(i).isEmpty()) {
                isAffValid = false;
                break;
            }
        }

        // Example: ["a",""] stops at index 1 and stores null, while ["a","b"] is stored as its
        // JSON text.
        mAffiliations = isAffValid ? in.getJSONArray("affiliations").toString() : null;
        mChannel = in.optString("channel");
        // Unlike the other strings, an absent timestamp stays null rather than "".
        mTimestamp = in.optString("timestamp", null);
        mCohort = in.optString("cohort");
    }

    /**
     * A JSONException during a put is logged, and the partly filled object is still returned.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("mediaId", mMediaId);
            jsonObject.put("origin", mOrigin);
            jsonObject.put("rating", mRating);
            jsonObject.put("elapsed", mElapsed);
            jsonObject.put("duration", mDuration);
            if (mAffiliations != null) {
                // The stored text is parsed back into a JSONArray so the output carries a real
                // array, not a quoted string.
                jsonObject.put("affiliations", new JSONArray(mAffiliations));
            }
            jsonObject.put("channel", mChannel);
            // put with a null value removes the key, so a null timestamp is left out of the
            // output.
            jsonObject.put("timestamp", mTimestamp);
            // Both null and the literal text "null" count as no cohort, so the key is omitted.
            if ((mCohort != null) && !mCohort.equals("null")) {
                jsonObject.put("cohort", mCohort);
            }
        } catch (JSONException jsonException) {
            Log.e(TAG, "JSON Exception exporting rating", jsonException);
        }

        return jsonObject;
    }

    public String getRatingText() {
        return mRating;
    }

    public String getOrigin() {
        return mOrigin;
    }

    public int getElapsed() {
        return mElapsed;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public String getChannel() {
        return mChannel;
    }

    /**
     * Each rating change also stamps mTimestamp with the current time in the API date format.
     */
    public void setRating(String rating) {
        mRating = rating;
        mTimestamp = Constant.API_DATE_FORMAT.format(new Date());
    }

    public void setElapsed(int elapsed) {
        // Elapsed times over two hours (given in milliseconds) are reset to 0;
        // otherwise the value is stored in seconds.
        if (elapsed > 7200000) {
            mElapsed = 0;
        } else {
            mElapsed = elapsed / 1000;
        }
    }

    /**
     * Reached through CREATOR; the field order mirrors writeToParcel.
     */
    private Rating(Parcel in) {
        readRatingFromParcel(in);
    }

    private void readRatingFromParcel(Parcel in) {
        mMediaId = in.readString();
        mOrigin = in.readString();
        mRating = in.readString();
        mElapsed = in.readInt();
        mDuration = in.readInt();
        mAffiliations = in.readString();
        mChannel = in.readString();
        mTimestamp = in.readString();
        mCohort = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match readRatingFromParcel exactly, nine fields in the same sequence.
        dest.writeString(mMediaId);
        dest.writeString(mOrigin);
        dest.writeString(mRating);
        dest.writeInt(mElapsed);
        dest.writeInt(mDuration);
        dest.writeString(mAffiliations);
        dest.writeString(mChannel);
        dest.writeString(mTimestamp);
        dest.writeString(mCohort);
    }

    public static final Creator<Rating> CREATOR = new Creator<Rating>() {
        @Override
        public Rating createFromParcel(Parcel in) {
            return new Rating(in);
        }

        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };

    /**
     * Keys are the provider column names that readFromDatabase and getRatingsToPost read back.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("media_id", mMediaId);
        contentValues.put("origin", mOrigin);
        contentValues.put("rating", mRating);
        contentValues.put("elapsed", mElapsed);
        contentValues.put("duration", mDuration);
        contentValues.put("affiliations", mAffiliations);
        contentValues.put("channel", mChannel);
        contentValues.put("timestamp", mTimestamp);
        contentValues.put("cohort", mCohort);

        return contentValues;
    }

    /**
     * Update the rating with the given <tt>ratingId</tt> in the database.
     */
    public void updateDatabase(ContentResolver contentResolver, String ratingId) {
        // Update the rating.
        String selection = "_id=?";
        // The id is bound to the ? placeholder as a selection argument instead of being spliced
        // into the selection text.
        String[] selectionArgs = {ratingId};

        contentResolver.update(CarbonDataContract.Ratings.CONTENT_URI, getContentValues(), selection,
                selectionArgs);
    }

    /**
     * Save the rating in the database to be posted.
     *
     * @return URI of the successful insert.
     */
    public Uri queueForPosting(ContentResolver contentResolver) {
        // Builds the same nine columns as getContentValues and inserts them into the to-post
        // queue, returning the URI the provider gives back.
        ContentValues contentValues = new ContentValues();

        contentValues.put("media_id", mMediaId);
        contentValues.put("origin", mOrigin);
        contentValues.put("rating", mRating);
        contentValues.put("elapsed", mElapsed);
        contentValues.put("duration", mDuration);
        contentValues.put("affiliations", mAffiliations);
        contentValues.put("channel", mChannel);
        contentValues.put("timestamp", mTimestamp);
        contentValues.put("cohort", mCohort);

        return contentResolver.insert(CarbonDataContract.RatingsToPost.CONTENT_URI, contentValues);
    }

    /**
     * Read one rating from the database for a particular ratingId.
     */
    public static Rating readFromDatabase(ContentResolver contentResolver, String ratingId) {
        Rating rating = null;
        if (ratingId != null) {
            // The id is appended as a path segment, addressing one row of the Ratings table.
            Uri ratingUri = CarbonDataContract.Ratings.CONTENT_URI.buildUpon().appendPath(ratingId).build();
            if (ratingUri != null) {
                Cursor ratingCursor = contentResolver.query(ratingUri, null, null, null, null);
                if (ratingCursor != null) {
                    // Each row replaces the previous result, so the last row wins; with no rows
                    // the method returns null.
                    while (ratingCursor.moveToNext()) {
                        rating = new Rating(ratingCursor.getString(ratingCursor.getColumnIndex
                                ("media_id")),
                                ratingCursor.getString(ratingCursor.getColumnIndex
                                        ("origin")),
                                ratingCursor.getString(ratingCursor.getColumnIndex
                                        ("rating")),
                                ratingCursor.getInt(ratingCursor.getColumnIndex
                                        ("elapsed")),
                                ratingCursor.getInt(ratingCursor.getColumnIndex
                                        ("duration")),
                                ratingCursor.getString(ratingCursor.getColumnIndex
                                        ("affiliations")),
                                ratingCursor.getString(ratingCursor.getColumnIndex
                                        ("channel")),
                                ratingCursor.getString(ratingCursor.getColumnIndex
                                        ("timestamp")),
                                ratingCursor.getString(ratingCursor.getColumnIndex
                                        ("cohort")));
                    }
                    ratingCursor.close();
                }
            }
        }

        return rating;
    }

    /**
     * Query the database for a list of all saved ratings to be posted.
     */
    public static List<Rating> getRatingsToPost(ContentResolver contentResolver) {
        // Returns an empty list, not null, when the query yields no cursor or no rows.
        List<Rating> ratings = new ArrayList<>();
        Cursor ratingCursor = contentResolver.query(CarbonDataContract.RatingsToPost.CONTENT_URI,
                null, null, null, null);

        if (ratingCursor != null) {
            while (ratingCursor.moveToNext()) {
                Rating rating = new Rating(ratingCursor.getString(ratingCursor.getColumnIndex
                        ("media_id")),
                        ratingCursor.getString(ratingCursor.getColumnIndex
                                ("origin")),
                        ratingCursor.getString(ratingCursor.getColumnIndex
                                ("rating")),
                        ratingCursor.getInt(ratingCursor.getColumnIndex
                                ("elapsed")),
                        ratingCursor.getInt(ratingCursor.getColumnIndex
                                ("duration")),
                        ratingCursor.getString(ratingCursor.getColumnIndex
                                ("affiliations")),
                        ratingCursor.getString(ratingCursor.getColumnIndex
                                ("channel")),
                        ratingCursor.getString(ratingCursor.getColumnIndex
                                ("timestamp")),
                        ratingCursor.getString(ratingCursor.getColumnIndex
                                ("cohort")));
                ratings.add(rating);
            }
            ratingCursor.close();
        }

        return ratings;
    }

    /**
     * Clear all ratings in the to-post list.
     */
    public static void clearRatingsToPost(ContentResolver contentResolver) {
        // A null selection deletes every queued row, so anything not yet read via getRatingsToPost
        // is lost.
        contentResolver.delete(CarbonDataContract.RatingsToPost.CONTENT_URI, null, null);
    }
}
