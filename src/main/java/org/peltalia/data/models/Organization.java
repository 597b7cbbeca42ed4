/*
 * Models an organization with an id, name, abbreviation, market city and four URLs, and converts
 * it between JSON, a Parcel and a content provider table. The JSON and database forms use
 * different key names for the same eight fields; for example, the JSON key abbr becomes the
 * abbreviation column and logo becomes logo_url. readFromDatabase rebuilds an instance through the
 * all-argument constructor. The Parcel methods must keep their fixed field order.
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

public class Organization implements Parcelable {

	public static final String TAG = Organization.class.getSimpleName();
	
	private String mOrgId;
	private String mName;
	private String mAbbreviation;
	private String mMarketCity;
	private String mLogoUrl;
	private String mIdAudioUrl;
	private String mDonationAudioUrl;
	private String mDonationUrl;
	
	public Organization(String orgId, String name, String abbreviation, String marketCity, String logoUrl, String idAudioUrl, String donationAudioUrl, String donationUrl) {
		mOrgId = orgId;
		mName = name;
		mAbbreviation = abbreviation;
		mMarketCity = marketCity;
		mLogoUrl = logoUrl;
		mIdAudioUrl = idAudioUrl;
		mDonationAudioUrl = donationAudioUrl;
		mDonationUrl = donationUrl;
	}
	
	/**
	 * Every field is read with optString, so a missing key yields an empty string and no
	 * exception; json itself must not be null.
	 */
	public Organization(JSONObject json) {
		mOrgId = json.optString("id");
		mName = json.optString("name");
		mAbbreviation = json.optString("abbr");
		mMarketCity = json.optString("market_city");
		mLogoUrl = json.optString("logo");
		mIdAudioUrl = json.optString("id_audio");
		mDonationAudioUrl = json.optString("donation_audio");
		mDonationUrl = json.optString("donation_url");
	}

	private Organization(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * The read order must mirror writeToParcel exactly, because values in a Parcel carry no names.
	 */
	public void readFromParcel(Parcel in ) {
		mOrgId = in.readString();
		mName = in.readString();
		mAbbreviation = in.readString();
		mMarketCity = in.readString();
		mLogoUrl = in.readString();
		mIdAudioUrl = in.readString();
		mDonationAudioUrl = in.readString();
		mDonationUrl = in.readString();
	}
	
	public String getName() {
		return mName;
	}
	
	public String getAbbreviation() {
		return mAbbreviation;
	}
	
	public String getMarketCity() {
		return mMarketCity;
	}
	
	/**
	 * Joins the id and the abbreviation with a spaced pipe; for example, id 42 and abbreviation
	 * ABC give "42 | ABC", and a null field appears as the text null.
	 */
	public String getTrackingData() {
		return mOrgId + " | " + mAbbreviation;
	}
	
	/**
	 * Writes the same keys the JSON constructor reads, so the output parses back into the same
	 * fields. A null field is dropped by put, and the constructor then reads it as an empty
	 * string.
	 */
	public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
		try {
            jsonObject.put("id", mOrgId);
            jsonObject.put("name", mName);
            jsonObject.put("abbr", mAbbreviation);
            jsonObject.put("market_city", mMarketCity);
            jsonObject.put("logo", mLogoUrl);
            jsonObject.put("id_audio", mIdAudioUrl);
            jsonObject.put("donation_audio", mDonationAudioUrl);
            jsonObject.put("donation_url", mDonationUrl);
		} catch (JSONException e) {
            Log.e(TAG, "JSON Exception exporting organization", e);
		}
        return jsonObject;
	}
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mOrgId);
		out.writeString(mName);
		out.writeString(mAbbreviation);
		out.writeString(mMarketCity);
		out.writeString(mLogoUrl);
		out.writeString(mIdAudioUrl);
		out.writeString(mDonationAudioUrl);
		out.writeString(mDonationUrl);
	}
	
	public static final Parcelable.Creator<Organization> CREATOR = new Parcelable.Creator<Organization>() {
		public Organization createFromParcel(Parcel in) {
			return new Organization(in);
		}

		public Organization[] newArray(int size) {
			return new Organization[size];
		}
	};

	/**
	 * The id is stored in the organization_id column, which readFromDatabase reads back; the
	 * method returns the URI the resolver gives for the inserted row.
	 */
	public Uri writeToDatabase(ContentResolver resolver) {
		ContentValues cv = new ContentValues();
		cv.put("organization_id", mOrgId);
		cv.put("name", mName);
		cv.put("abbreviation", mAbbreviation);
		cv.put("market_city", mMarketCity);
		cv.put("logo_url", mLogoUrl);
		cv.put("id_audio_url", mIdAudioUrl);
		cv.put("donation_audio_url", mDonationAudioUrl);
		cv.put("donation_url", mDonationUrl);
		return resolver.insert(CarbonDataContract.Organizations.CONTENT_URI, cv);
	}
	
	public static Organization readFromDatabase(ContentResolver resolver, String organizationId) {
		Organization returnValue = null;
		// Looks the organization up by appending its id to the table URI as a path segment rather
		// than by passing a selection.
		Uri organizationUri = CarbonDataContract.Organizations.CONTENT_URI.buildUpon().appendPath(organizationId).build();
		if(null != organizationUri) {
			Cursor c = resolver.query(organizationUri, null, null, null, null);
			if(null != c) {
				// Only the first row is read; no row or no cursor gives null, and the cursor is
				// closed in either case.
				if(c.moveToFirst()) {
					String orgId = c.getString(c.getColumnIndex("organization_id"));
					String name = c.getString(c.getColumnIndex("name"));
					String abbreviation = c.getString(c.getColumnIndex("abbreviation"));
					String marketCity = c.getString(c.getColumnIndex("market_city"));
					String logoUrl = c.getString(c.getColumnIndex("logo_url"));
					String idAudioUrl = c.getString(c.getColumnIndex("id_audio_url"));
					String donationAudioUrl = c.getString(c.getColumnIndex("donation_audio_url"));
					String donationUrl = c.getString(c.getColumnIndex("donation_url"));
					returnValue = new Organization(orgId, name, abbreviation, marketCity, logoUrl, idAudioUrl, donationAudioUrl, donationUrl);
				}
				c.close();
			}
		}
		return returnValue;
	}
}
