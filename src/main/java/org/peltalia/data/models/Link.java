/*
 * Represents one link entry made of content type, href, rel, image, producer and provider strings.
 * It is built from JSON or from a database row and is passed between components as a Parcelable.
 * getContentValues produces columns for storage, and readFromDatabase returns every link stored
 * for one combination of recommendation id, recommendation type and list membership.
 */
package org.peltalia.data.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.provider.CarbonDataContract;

public class Link implements Parcelable
{
	
	private String mContentType;
	private String mLink;
	private String mRel;
	private String mImage;
	private String mProducer;
	private String mProvider;

	public Link(String contentType, String link, String rel, String image, String producer, String provider) {
		mContentType = contentType;
		mLink = link;
		mRel = rel;
		mImage = image;
		mProducer = producer;
		mProvider = provider;
	}
	/**
	 * Every key is read with optString, so nothing here throws despite the declared JSONException,
	 * and a missing key gives an empty string. The JSON key content-type maps to the content_type
	 * column.
	 */
	public Link(JSONObject json) throws JSONException 
	{
		mContentType = json.optString("content-type");
		mLink = json.optString("href");
		mRel = json.optString("rel");
		mImage = json.optString("image");
		mProducer = json.optString("producer");
		mProvider = json.optString("provider");
	}
	
	private Link(Parcel in) {
		readFromParcel(in);
	}
	
	public void readFromParcel(Parcel in ) {
		mContentType = in.readString();
		mLink = in.readString();
		mRel = in.readString();
		mImage = in.readString();
		mProducer = in.readString();
		mProvider = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mContentType);
		out.writeString(mLink);
		out.writeString(mRel);
		out.writeString(mImage);
		out.writeString(mProducer);
		out.writeString(mProvider);
	}

	public static final Parcelable.Creator<Link> CREATOR = new Parcelable.Creator<Link>() {
        public Link createFromParcel(Parcel in) {
        	return new Link(in);
        }

        public Link[] newArray(int size) {
            return new Link[size];
        }
    };
		
	/**
	 * Holds only the link's own six columns; the recommendation_id, recommendation_type and
	 * list_membership columns that readFromDatabase filters on are not set here.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("content_type", mContentType);
		cv.put("href", mLink);
		cv.put("rel", mRel);
		cv.put("image", mImage);
		cv.put("producer", mProducer);
		cv.put("provider", mProvider);
		return cv;
	}
	
	public static List<Link> readFromDatabase(ContentResolver resolver, long recommendationId, int recommendationType, int listMembershipId) {
		List<Link> linksList = new ArrayList<Link>();
		String where = "recommendation_id=? AND " 
				+ "recommendation_type=? AND "
				+ "list_membership=?";
				
		// The arguments bind by position to the three placeholders in the order recommendation_id,
		// recommendation_type, list_membership, each converted to its decimal string.
		String[] whereArgs = new String[]{Long.toString(recommendationId), Integer.toString(recommendationType), Integer.toString(listMembershipId)};
		
		Cursor c = resolver.query(CarbonDataContract.Links.CONTENT_URI, null, where, whereArgs, null);
		if(null != c) {
			// The cursor starts before the first row, so every matching row is added in cursor
			// order; no match, or no cursor at all, gives an empty list rather than null.
			while(c.moveToNext()) {
				String contentType = c.getString(c.getColumnIndex("content_type"));
				String link = c.getString(c.getColumnIndex("href"));
				String rel = c.getString(c.getColumnIndex("rel"));
				String image = c.getString(c.getColumnIndex("image"));
				String producer = c.getString(c.getColumnIndex("producer"));
				String provider = c.getString(c.getColumnIndex("provider"));
				Link temp = new Link(contentType, link, rel, image, producer, provider);
				linksList.add(temp);
			}
			c.close();
		}
		return linksList;
	}
	
	public String getLink()
	{
		return mLink;
	}
	public String getContentType() {
		return mContentType;
	}
	public String getRel() {
		return mRel;
	}
	public String getImage() {
		return mImage;
	}
	/**
	 * The comparison is exact and case-sensitive. mContentType must be non-null here, which holds
	 * for links built from JSON but not necessarily for one read from a null database value.
	 */
	public boolean isContentType(String contentType) {
		return mContentType.equals(contentType);
	}
	public boolean isRel(String rel) {
		return mRel.equals(rel);
	}
	public String getProducer() {
		return mProducer;
	}
	public String getProvider() {
		return mProvider;
	}
	
}
