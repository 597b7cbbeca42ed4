/*
 * Holds the signed-in account: auth token, server user id, name and email, image URL, a cohort and
 * an ordered list of organizations. A User is built from a server JSON reply, from a Parcel, or
 * from content provider rows, and goes back out as JSON, to a Parcel, or to the provider tables.
 * Storing through writeToDatabase first wipes the cohort, user, organization and link tables, so
 * each store replaces whatever user data was held before. The read methods rebuild the user by
 * joining its row to organizations through the link table.
 */
package org.peltalia.data.models;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.provider.CarbonDataContract;

@SuppressWarnings("UnusedDeclaration")
public class User implements Parcelable {
    public static final String TAG = User.class.getSimpleName();

    private String mAuthToken = null;
    private String mUserId = null;

    /**
     * Order matters, because index 0 is what getPrimaryOrg returns. The list stays null after the
     * no-argument constructor until a JSON, Parcel or database path creates it.
     */
    private ArrayList<Organization> mOrgs;
    private Cohort mCohort;

    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mImageUrl;

    /**
     * Required by the Android Parcelable contract; createFromParcel delegates to readFromParcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public User() {}

    private User(Parcel in) {
        readFromParcel(in);
    }

    /** Create from JSON data. */
    public User(final JSONObject in) throws JSONException {
        // Expects an object with a required "user" object and an optional "auth_token"; a missing
        // token becomes an empty string, since optString returns "" rather than null.
        JSONObject user = in.getJSONObject("user");
        mAuthToken = in.optString("auth_token");
        mUserId = user.getString("id");

        // Cohort receives null when "cohort" is absent.
        mCohort = new Cohort(user.optJSONObject("cohort"));

        mOrgs = new ArrayList<>();
        // getJSONArray throws JSONException when "organizations" is missing, so that key is
        // required even though cohort and details are not.
        JSONArray jaOrgs = user.getJSONArray("organizations");
        for (int i = 0; i < jaOrgs.length(); i++) {
            mOrgs.add(new Organization(jaOrgs.getJSONObject(i)));
        }

        // Details are optional; without them the names and email stay null. The JSON path never
        // sets the image URL, which only setImageUrl or a database row fills.
        JSONObject joDetails = user.optJSONObject("details");
        if (joDetails != null) {
            mFirstName = joDetails.optString("firstName");
            mLastName = joDetails.optString("lastName");
            mEmail = joDetails.optString("email");
        }
    }

    /** Create from JSON string data. */
    public User(final String in) throws JSONException {
        // Unwraps the outer envelope, e.g. {"data":{"auth_token":"t","user":{...}}}, before the
        // JSONObject constructor runs.
        this(new JSONObject(in).getJSONObject("data"));
    }

    /**
     * Writes only the id, the cohort when present and the organizations array; token, names, email
     * and image URL are left out. A JSONException is logged and the partly filled object is still
     * returned.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", mUserId);
            if (mCohort != null) {
                jsonObject.put("cohort", mCohort.toJSON());
            }
            JSONArray orgs = new JSONArray();
            for (int i = 0; i < mOrgs.size(); i++) {
                orgs.put(i, mOrgs.get(i).toJSON());
            }
            jsonObject.put("organizations", orgs);
        } catch (JSONException e) {
            Log.e(TAG, "JSON Exception exporting rating", e);
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match writeToParcel exactly: token, id, first name, last name, email,
     * cohort, then the organization list. The image URL is not among the parceled fields, so it
     * comes back null.
     */
    public void readFromParcel(Parcel in) {
        mAuthToken = in.readString();
        mUserId = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mEmail = in.readString();
        // The class loaders let the nested Parcelables be instantiated while reading.
        mCohort = in.readParcelable(Cohort.class.getClassLoader());
        mOrgs = new ArrayList<>();
        //noinspection unchecked
        in.readList(mOrgs, Organization.class.getClassLoader());
    }

    /**
     * Any change here needs the same change, in the same position, in readFromParcel.
     */
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(mAuthToken);
        dest.writeString(mUserId);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mEmail);
        dest.writeParcelable(mCohort, i);
        //noinspection unchecked
        dest.writeList(mOrgs);
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    /**
     * Joins with one space; a null part is rendered as the text "null".
     */
    public String getName() {
        return mFirstName + " " + mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public Cohort getCohort() {
        return mCohort;
    }

    /**
     * True only when the cohort exists and its donation cohort is exactly "DON_WEB"; a null or
     * empty value gives false.
     */
    public boolean isInWebDonationCohort() {
        return mCohort != null
                && mCohort.getDonationCohort() != null
                && !mCohort.getDonationCohort().isEmpty()
                && mCohort.getDonationCohort().equals("DON_WEB");
    }

    /**
     * First organization in list order, or null when the list is null or empty.
     */
    public Organization getPrimaryOrg() {
        return mOrgs != null && mOrgs.size() > 0 ? mOrgs.get(0) : null;
    }

    /**
     * Replaces the contents of the existing list in place rather than assigning a new one.
     */
    public void setOrganizations(List<Organization> organizations) {
        mOrgs.clear();
        mOrgs.addAll(organizations);
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * Steps run in dependency order: the cohort row first, because the user row stores its id,
     * then the user row, because each link row stores the user's row id. Returns the new user
     * row's Uri, or null if the insert gave none, in which case no organizations or links are
     * written.
     */
    public Uri writeToDatabase(ContentResolver contentResolver) {
        clearAllUserData(contentResolver);

        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", getUserId());
        contentValues.put("auth_token", getAuthToken());
        contentValues.put("email", getEmail());
        contentValues.put("first_name", getFirstName());
        contentValues.put("last_name", getLastName());
        contentValues.put("image_url", getImageUrl());

        if (mCohort != null) {
            Uri uriCohort = mCohort.writeToDatabase(contentResolver);
            if (uriCohort != null) {
                // parseId takes the trailing numeric path segment, so a Uri ending in /7 stores 7.
                contentValues.put("cohort_id", ContentUris.parseId(uriCohort));
            } else {
                contentValues.putNull("cohort_id");
            }
        } else {
            // A null cohort_id makes parseUserFromCursor leave the cohort unset on read.
            contentValues.putNull("cohort_id");
        }

        Uri uriUser = contentResolver.insert(CarbonDataContract.Users.CONTENT_URI, contentValues);
        if (uriUser != null) {
            for (Organization o : mOrgs) {
                Uri uriOrganization = o.writeToDatabase(contentResolver);
                ContentValues userOrganizationValues = new ContentValues();
                // The link stores the user's provider row id, not mUserId; parseUserFromCursor
                // looks links up by the user row's _id.
                userOrganizationValues.put("user_id", ContentUris.parseId(uriUser));
                userOrganizationValues.put("organization_id", ContentUris.parseId(uriOrganization));
                contentResolver.insert(CarbonDataContract.UserOrganizations.CONTENT_URI, userOrganizationValues);
            }
        }
        return uriUser;
    }

    /**
     * A null selection asks each table to drop all of its rows.
     */
    public static void clearAllUserData(ContentResolver contentResolver) {
        contentResolver.delete(CarbonDataContract.Cohorts.CONTENT_URI, null, null);
        contentResolver.delete(CarbonDataContract.Users.CONTENT_URI, null, null);
        contentResolver.delete(CarbonDataContract.Organizations.CONTENT_URI, null, null);
        contentResolver.delete(CarbonDataContract.UserOrganizations.CONTENT_URI, null, null);
    }

    /**
     * Empties the recommendation, history, active recommendation, rating, ratings-to-post and link
     * tables, then the user tables.
     */
    public static void clearAllData(ContentResolver contentResolver) {
        contentResolver.delete(CarbonDataContract.Recommendations.CONTENT_URI, null, null);
        contentResolver.delete(CarbonDataContract.RecommendationsHistory.CONTENT_URI, null, null);
        contentResolver.delete(CarbonDataContract.ActiveRecommendation.CONTENT_URI, null, null);
        contentResolver.delete(CarbonDataContract.Ratings.CONTENT_URI, null, null);
        contentResolver.delete(CarbonDataContract.RatingsToPost.CONTENT_URI, null, null);
        contentResolver.delete(CarbonDataContract.Links.CONTENT_URI, null, null);

        clearAllUserData(contentResolver);
    }

    /**
     * Builds a User from the cursor's first row only and closes the cursor; returns null when the
     * cursor is null or has no rows.
     */
    private static User parseUserFromCursor(ContentResolver contentResolver, Cursor cursor) {
        User user = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                user = new User();
                user.mOrgs = new ArrayList<>();
                user.mAuthToken = cursor.getString(cursor.getColumnIndex("auth_token"));
                user.mUserId = cursor.getString(cursor.getColumnIndex("user_id"));
                user.mFirstName = cursor.getString(cursor.getColumnIndex("first_name"));
                user.mLastName = cursor.getString(cursor.getColumnIndex("last_name"));
                user.mEmail = cursor.getString(cursor.getColumnIndex("email"));
                user.mImageUrl = cursor.getString(cursor.getColumnIndex("image_url"));

                // A SQL NULL and the value "-1" both leave the cohort null; any other id is looked
                // up through Cohort.readFromDatabase.
                if (!cursor.isNull(cursor.getColumnIndex("cohort_id"))) {
                    String cohortId = cursor.getString(cursor.getColumnIndex("cohort_id"));
                    if (!cohortId.equals("-1")) {
                        user.mCohort = Cohort.readFromDatabase(contentResolver, cohortId);
                    } else {
                        user.mCohort = null;
                    }
                }

                String userOrganizationsSelection = "user_id" + "=?";
                // Links are keyed by the user's _id row id, matching what writeToDatabase stores.
                String[] userOrganizationSelectionArgs = new String[]{cursor.getString(cursor.getColumnIndex("_id"))};
                Cursor userOrganizationCursor = contentResolver.query(CarbonDataContract.UserOrganizations.CONTENT_URI,
                        null,
                        userOrganizationsSelection,
                        userOrganizationSelectionArgs,
                        null);
                if (userOrganizationCursor != null) {
                    while (userOrganizationCursor.moveToNext()) {
                        if (user.mOrgs == null) {
                            user.mOrgs = new ArrayList<>();
                        }
                        // The join row's organization_id column is passed to
                        // Organization.readFromDatabase.
                        user.mOrgs.add(Organization.readFromDatabase(contentResolver, userOrganizationCursor.getString(userOrganizationCursor.getColumnIndex("organization_id"))));
                    }
                    userOrganizationCursor.close();
                }
            }
            cursor.close();
        }

        return user;
    }

    /**
     * Matches on the user_id column, the server id rather than the row id; if several rows
     * matched, only the first would be used.
     */
    public static User readFromDatabase(ContentResolver contentResolver, String userId) {
        String selection = "user_id" + "=?";
        String[] selectionArgs = new String[]{userId};

        Cursor cursor = contentResolver.query(CarbonDataContract.Users.CONTENT_URI, null, selection, selectionArgs, null);
        return parseUserFromCursor(contentResolver, cursor);
    }

    /**
     * No selection or sort order is given, so the provider's default order decides which row
     * counts as first.
     */
    public static User readFirstFromDatabase(ContentResolver contentResolver) {
        Cursor cursor = contentResolver.query(CarbonDataContract.Users.CONTENT_URI, null, null, null, null);
        return parseUserFromCursor(contentResolver, cursor);
    }
}
