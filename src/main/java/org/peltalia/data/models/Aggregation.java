/*
 * Holds one aggregation record read from a JSON object and carries it between Android components
 * as a Parcelable, or back out as JSON. The JSON constructor requires the id and following keys
 * and treats rating, href and daysSinceLastListen as optional. writeToParcel and readFromParcel
 * must keep the same field order, because a Parcel is read back by position and not by name.
 */
package org.peltalia.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Aggregation implements Parcelable {

    private static final String KEY_ID = "id";
    private static final String KEY_RATING = "rating";
    private static final String KEY_HREF = "href";
    private static final String KEY_LAST_LISTEN = "daysSinceLastListen";
    private static final String KEY_FOLLOWING = "following";

    private int mAggId;
	private String mRating;
	private String mHref;
	private int mLastListen;
    private boolean mFollowing;
	
	public Aggregation(JSONObject in) throws JSONException {
		mAggId = in.getInt(KEY_ID);
		// A missing rating and a rating of zero both come back as 0 from optLong, so both leave
		// mRating null; a rating of 7 becomes the string "7".
		if (in.optLong(KEY_RATING) == 0) {
			mRating = null;
		}
		else {
			mRating = new String("" + in.optLong(KEY_RATING));
		}
        mHref = in.optString(KEY_HREF);
		mLastListen = in.optInt(KEY_LAST_LISTEN);
		mFollowing = in.getBoolean(KEY_FOLLOWING);
	}

    private Aggregation(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        mAggId = in.readInt();
        mRating = in.readString();
        mHref = in.readString();
        mLastListen = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false, matching what writeToParcel
        // writes.
        mFollowing = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAggId);
        dest.writeString(mRating);
        dest.writeString(mHref);
        dest.writeInt(mLastListen);
        dest.writeInt(mFollowing ? 1 : 0);
    }

    public static final Parcelable.Creator<Aggregation> CREATOR = new Parcelable.Creator<Aggregation>() {
        public Aggregation createFromParcel(Parcel in) {
            return new Aggregation(in);
        }

        public Aggregation[] newArray(int size) {
            return new Aggregation[size];
        }
    };

    public int getAggId() {
        return mAggId;
    }

    public boolean isFollowing() {
		return mFollowing;
	}

    public void setIsFollowing(boolean isFollowing) {
        mFollowing = isFollowing;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put(KEY_ID, mAggId);
        // A null rating is left out of the JSON, so a rebuilt Aggregation reads it through optLong
        // as 0 and again stores null.
        if (mRating != null) {
            jo.put(KEY_RATING, mRating);
        }
        jo.put(KEY_HREF, mHref);
        jo.put(KEY_LAST_LISTEN, mLastListen);
        jo.put(KEY_FOLLOWING, mFollowing);
        return jo;
    }

}
