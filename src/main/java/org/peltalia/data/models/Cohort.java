/*
 * Models a cohort record with an id, name, directory and an optional donation block, and moves it
 * between JSON, a Parcel and a content provider table. The JSON constructor flattens the nested
 * donation and donation.data objects into four fields. toJSON rebuilds that nesting only when a
 * donation cohort value is set. writeToDatabase and readFromDatabase map the same seven fields
 * onto snake_case columns, and the Parcel methods write and read them in one fixed order.
 */
package org.peltalia.data.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.provider.CarbonDataContract;

public class Cohort implements Parcelable {

	public static final String TAG = Cohort.class.getSimpleName();
	
	/**
	 * The four donation fields stay null when the JSON has no donation object, and toJSON uses a
	 * null mCohort to decide whether to emit one.
	 */
	private String mId = null;
	private String mName = null;
    private String mDirectory = null;
	private String mCohort = null;
	private String mType = null;
	private String mImage = null;
	private String mUrl = null;
	
	private Cohort(Parcel in) {
		readFromParcel(in);
	}
	
	public Cohort(String id, String name, String directory, String cohort, String type, String image, String url) {
		mId = id;
		mName = name;
        mDirectory = directory;
		mCohort = cohort;
		mType = type;
		mImage = image;
		mUrl = url;
	}
	
	public Cohort(JSONObject json) {
		if(json == null) {
			mId = null;
			mName = null;
            mDirectory = null;
		}
		else {
            // optString returns an empty string rather than null for a missing key, so a cohort
            // parsed from non-null JSON has a non-null id, name and directory.
            mId = json.optString("id");
			mName = json.optString("name");
            mDirectory = json.optString("directory");
			try 
			{
				// The instanceof check skips a donation value that is present but not an object,
				// such as a plain string, and leaves the donation fields null instead of throwing.
				if(json.has("donation") && json.get("donation") instanceof JSONObject)
				{
					JSONObject donation = json.getJSONObject("donation");
					mCohort = donation.optString("cohort");
					mType = donation.optString("type");
					mImage = donation.optString("image");
					// Only the url is taken from the nested data object; any other keys inside it
					// are ignored.
					if(donation.has("data") && donation.get("data") instanceof JSONObject)
					{
						JSONObject data = donation.getJSONObject("data");
						mUrl = data.optString("url");
					}
				}
			} 
			catch (JSONException e) 
			{ 
				e.printStackTrace();
			}
		}
	}

	public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("id", mId);
            jsonObject.put("name", mName);
            jsonObject.put("directory", mDirectory);
            // The donation block is written only when mCohort is set, so a cohort parsed without a
            // donation object is exported without one; when it is written, a data object is always
            // nested inside it.
            if(mCohort != null) {
                JSONObject donation = new JSONObject();
                donation.put("cohort", mCohort);
                donation.put("type", mType);
                donation.put("image", mImage);
                JSONObject data = new JSONObject();
                data.put("url", mUrl);
                donation.put("data", data);
                jsonObject.put("donation", donation);
            }
		} catch (JSONException e) {
            Log.e(TAG, "JSON Exception exporting cohort", e);
		}
        return jsonObject;
	}
	
	public void readFromParcel(Parcel in) {
		mId = in.readString();
		mName = in.readString();
        mDirectory = in.readString();
		mCohort = in.readString();
		mType = in.readString();
		mImage = in.readString();
		mUrl = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mId);
		out.writeString(mName);
        out.writeString(mDirectory);
		out.writeString(mCohort);
		out.writeString(mType);
		out.writeString(mImage);
		out.writeString(mUrl);
	}
	
	public String getId() {
		return mId;
	}
	
	public String getName() {
		return mName;
	}

    public String getDirectory() {
        return mDirectory;
    }

    public String getDonationCohort() {
		return mCohort;
	}
	
	public String getDonationType() {
		return mType;
	}
	
	public String getDonationImage() {
		return mImage;
	}
	
	public String getDonationUrl() {
		return mUrl;
	}
	
	public static final Parcelable.Creator<Cohort> CREATOR = new Parcelable.Creator<Cohort>() {
		public Cohort createFromParcel(Parcel in) {
			return new Cohort(in);
		}

		public Cohort[] newArray(int size) {
			return new Cohort[size];
		}
	};

	public Uri writeToDatabase(ContentResolver resolver) {
		ContentValues cv = new ContentValues();
		cv.put("id", getId());
		cv.put("name", getName());
        cv.put("directory", getDirectory());
		cv.put("donation_cohort", getDonationCohort());
		cv.put("donation_type", getDonationType());
		cv.put("donation_image", getDonationImage());
		cv.put("donation_url", getDonationUrl());
		return resolver.insert(CarbonDataContract.Cohorts.CONTENT_URI, cv);
	}
	
	public static Cohort readFromDatabase(ContentResolver resolver, String id) {
		Cohort returnValue = null;
		// The id is appended as a path segment, so the query selects a single row by URI and
		// passes no selection arguments.
		Uri uri = CarbonDataContract.Cohorts.CONTENT_URI.buildUpon().appendPath(id).build();
		if(null != uri) {
			Cursor c = resolver.query(uri, null, null, null, null);
			if(null != c) {
				// Only the first row is used; an empty cursor, or a query that returns no cursor,
				// leaves the result null.
				if(c.moveToFirst()) {
					String cohortId = c.getString(c.getColumnIndex("id"));
					String name = c.getString(c.getColumnIndex("name"));
                    String directory = c.getString(c.getColumnIndex("directory"));
					String donationCohort = c.getString(c.getColumnIndex("donation_cohort"));
					String donationType = c.getString(c.getColumnIndex("donation_type"));
					String donationImage = c.getString(c.getColumnIndex("donation_image"));
					String donationUrl = c.getString(c.getColumnIndex("donation_url"));
					returnValue = new Cohort(cohortId, name, directory, donationCohort, donationType, donationImage, donationUrl);
				}
				// The cursor is closed whether or not a row was found.
				c.close();
			}
		}
		return returnValue;
	}
}
