/*
 * Holds a radio station's identity, frequency, address and contact details, parsed from JSON or
 * rebuilt from a Parcel. The JSON constructor and the writeToParcel / readStationFromParcel pair
 * fill the same fields, the parcel side reading them in the order they were written. The getters
 * turn null strings into "" so toString and callers can concatenate without null checks.
 */
package org.peltalia.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class for an NPR Station.
 */
public class Station implements Parcelable {
    public static final String TAG = Station.class.getSimpleName();

    private String mGuid;
    private String mOrgId;
    private String mName;
    private String mTitle;
    private String mHomePage;
    private String mCallLetters;
    private String mFrequency;
    private String mBand;
    private String mTagline;
    /**
     * Never null after either constructor.
     */
    private ArrayList<String> mAddress;
    private String mMarketCity;
    private String mMarketState;
    private String mFormat;
    private boolean mMusicOnly;
    private String mEmail;
    private String mDonationUrl;
    private String mLogo;

    /**
     * guid, org_id, address and music_only are required and throw JSONException when missing; the
     * other strings default to "".
     */
    public Station(JSONObject in) throws JSONException {
        mGuid = in.getString("guid");
        mOrgId = in.getString("org_id");
        mName = in.optString("name");
        mTitle = in.optString("title");
        mHomePage = in.optString("homepage");
        mCallLetters = in.optString("call");
        mFrequency = in.optString("frequency");
        mBand = in.optString("band");
        mTagline = in.optString("tagline");
        mAddress = new ArrayList<>();

        JSONArray address = in.getJSONArray("address");
        for (int i = 0; i < address.length(); i++) {
            // Address lines are kept as text in array order.
            mAddress.add(address.optString(i));
        }

        mMarketCity = in.optString("market_city");
        mMarketState = in.optString("market_state");
        mFormat = in.optString("format");
        // Any non-zero value counts as music-only: 1 or 2 give true, 0 gives false.
        mMusicOnly = (in.getInt("music_only") != 0) ? true : false;
        mEmail = in.optString("email");
        mDonationUrl = in.optString("donation_url");
        mLogo = in.optString("logo");
    }

    public Station(Parcel in) {
        readStationFromParcel(in);
    }

    private void readStationFromParcel(Parcel in) {
        mGuid = in.readString();
        mOrgId = in.readString();
        mName = in.readString();
        mTitle = in.readString();
        mHomePage = in.readString();
        mCallLetters = in.readString();
        mFrequency = in.readString();
        mBand = in.readString();
        mTagline = in.readString();

        mAddress = new ArrayList<>();
        // The count written ahead of the lines tells the loop how many strings to read.
        int addressSize = in.readInt();
        for (int i = 0; i < addressSize; i++) {
            mAddress.add(in.readString());
        }

        mMarketCity = in.readString();
        mMarketState = in.readString();
        mFormat = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        mMusicOnly = (in.readByte() != 0);
        mEmail = in.readString();
        mDonationUrl = in.readString();
        mLogo = in.readString();
    }

    @Override
    public String toString() {
        // Example: name "WXYZ", title "Public Radio", frequency "90.1" and band "FM" give "WXYZ
        // (Public Radio, 90.1 FM)".
        return getName() + " (" + getTitle() + ", " + getFrequency() + " " + getBand() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGuid);
        dest.writeString(mOrgId);
        dest.writeString(mName);
        dest.writeString(mTitle);
        dest.writeString(mHomePage);
        dest.writeString(mCallLetters);
        dest.writeString(mFrequency);
        dest.writeString(mBand);
        dest.writeString(mTagline);
        // The line count must come before the lines to match the reader's loop.
        dest.writeInt(mAddress.size());
        for (String addressLine : mAddress) {
            dest.writeString(addressLine);
        }
        dest.writeString(mMarketCity);
        dest.writeString(mMarketState);
        dest.writeString(mFormat);
        dest.writeByte((byte) (mMusicOnly ? 1 : 0));
        dest.writeString(mEmail);
        dest.writeString(mDonationUrl);
        dest.writeString(mLogo);
    }

    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };

    public String getOrgId() {
        return mOrgId != null ? mOrgId : "";
    }

    public String getName() {
        return mName != null ? mName : "";
    }

    public String getTitle() {
        return mTitle != null ? mTitle : "";
    }

    public String getFrequency() {
        return mFrequency != null ? mFrequency : "";
    }

    public String getBand() {
        return mBand != null ? mBand : "";
    }

    public String getCallLetters() {
        return mCallLetters != null ? mCallLetters : "";
    }

    /**
     * Joins whichever parts are non-null: city "Springfield" with state "IL" gives "Springfield,
     * IL", city alone gives "Springfield", and both null give "".
     */
    public String getCityState() {
        if (mMarketCity != null) {
            if (mMarketState != null) {
                return mMarketCity + ", " + mMarketState;
            } else {
                return mMarketCity;
            }
        } else if (mMarketState != null) {
            return mMarketState;
        } else {
            return "";
        }
    }
}
