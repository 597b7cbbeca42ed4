/*
 * Builds a podcast model from a JSON payload whose "data" object holds the scalar fields and whose
 * top-level "stations", "items" and "links" hold station names, episode recommendations and link
 * groups. Links are kept in a map from link type to a list, and the lookup methods return the
 * first entry in a type's list that matches a rel or content type, or null. After construction the
 * "more" link can be replaced or removed, and addEpisodes appends to the recommendations list. The
 * object also round-trips through a Parcel, with writeToParcel and the Parcel constructor sharing
 * one field order.
 */
package org.peltalia.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.carbonservices.Constant;

/**
 * Model class to contain information about an NPR Podcast.
 */
public class Podcast implements Parcelable {
    /**
     * Content type that getMoreLink matches within the "more" group.
     */
    private static final String TYPE_APP_JSON = "application/json";
    private final String TAG = Podcast.class.getSimpleName();

    private String mAffiliation;
    private String mTitle;
    private String mDescription;
    /**
     * Stays null when "lastbuilddate" is absent, empty or cannot be parsed.
     */
    private Date mBuildDate;
    /**
     * Null unless the payload had a "stations" array; the getter returns this list itself.
     */
    private List<String> mStationNameList;
    private List<Recommendation> mRecommendationsList;
    /**
     * Keyed by link type such as "image", "more" or "web"; each list keeps the payload's order,
     * which decides which link the lookups find first.
     */
    private Map<String, List<Link>> mLinks;
    private String mType;
    /**
     * Set only for aggregation podcasts whose data carries "affiliationMeta"; null otherwise.
     */
    private Aggregation mAffiliationMeta;
    private String mStationName;

    /**
     * getJSONObject throws JSONException when "data" is missing; the scalar fields use optString,
     * which yields "" for absent keys.
     */
    public Podcast(JSONObject in) throws JSONException {
        JSONObject joData = in.getJSONObject("data");

        mType = joData.optString("type");
        mTitle = joData.optString("title");

        mAffiliation = joData.optString("affiliation");
        // affiliationMeta is parsed only when the type is exactly "aggregation"; any other type,
        // including the "" given for a missing one, leaves it null.
        if (mType.equals("aggregation")) {
            if (joData.has("affiliationMeta")) {
                mAffiliationMeta = new Aggregation(joData.optJSONObject("affiliationMeta"));
            } else {
                mAffiliationMeta = null;
            }
        } else {
            mAffiliationMeta = null;
        }

        mDescription = joData.optString("description");
        mStationName = joData.optString("station");

        // A parse failure is logged and swallowed, so a bad date leaves mBuildDate null instead of
        // failing construction.
        String lastBuildDate = joData.optString("lastbuilddate");
        if (lastBuildDate.length() > 0) {
            try {
                mBuildDate = Constant.API_DATE_FORMAT.parse(lastBuildDate);
            } catch (ParseException e) {
                Log.e(TAG, "Unable to parse build date", e);
            }
        }

        JSONArray jaStations = in.optJSONArray("stations");
        if (jaStations != null) {
            mStationNameList = new ArrayList<>();
            for (int i = 0; i < jaStations.length(); i++) {
                // toString keeps non-string entries, so a number 42 is stored as "42".
                mStationNameList.add(jaStations.get(i).toString());
            }
        }

        JSONArray jaRecommendations = in.optJSONArray("items");
        if (jaRecommendations != null) {
            mRecommendationsList = new ArrayList<>();
            for (int i = 0; i < jaRecommendations.length(); i++) {
                // getJSONObject throws if an item is not an object, which fails the whole
                // constructor.
                mRecommendationsList.add(new Recommendation(jaRecommendations.getJSONObject(i)));
            }
        }

        // Load link metadata.
        JSONObject joLinks = in.optJSONObject("links");
        // optJSONObject returns null when "links" is absent, so a payload without "links" leaves
        // the link map empty.
        Iterator<String> linkIterator = joLinks != null ? joLinks.keys() : new ArrayList<String>().iterator();
        Map<String, List<Link>> links = new HashMap<>();
        while (linkIterator.hasNext()) {
            String key = linkIterator.next();
            // getJSONArray throws if a key maps to anything but an array; for example
            // {"image":[a,b]} yields an "image" entry holding two Links in that order.
            JSONArray jaLinks = joLinks.getJSONArray(key);
            List<Link> add = new ArrayList<>(jaLinks.length());
            for (int i = 0; i < jaLinks.length(); i++) {
                add.add(new Link(jaLinks.getJSONObject(i)));
            }
            links.put(key, add);
        }

        mLinks = links;
    }

    public String getAffiliation() {
        return mAffiliation;
    }

    public Aggregation getAffiliationMeta() {
        return mAffiliationMeta;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public Date getBuildDate() {
        return mBuildDate;
    }

    public List<String> getStationNameList() {
        return mStationNameList;
    }

    public List<Recommendation> getRecommendationsList() {
        return mRecommendationsList;
    }

    /**
     * mType is written to and read from the parcel, so a parcelled copy keeps its type.
     */
    public boolean isAggregation() {
        return mType.equals("aggregation") ? true : false;
    }

    @Override
    public String toString() {
        return getTitle();
    }

    public String getStationName() {
        return mStationName;
    }

    public Link getLogo() {
        // First link in the "image" group whose rel is "logo", or null.
        return getLinkOfTypeForRel("image", "logo");
    }

    public Link getMoreLink() {
        // setMoreLink keeps at most one entry in the "more" group, so this usually finds that
        // single link.
        return getLinkOfType("more", TYPE_APP_JSON);
    }

    public Link getShareLink() {
        return getLinkOfType("web", "text/html");
    }

    /**
     * Walks the type's list in order and returns the first link whose isRel matches; null when the
     * map, the list or a match is missing.
     */
    private Link getLinkOfTypeForRel(String type, String rel) {
        Link link = null;
        if ((mLinks != null) && mLinks.containsKey(type)) {
            List<Link> links = mLinks.get(type);
            if ((links != null) && (links.size() > 0)) {
                for (Link l : links) {
                    if (l.isRel(rel)) {
                        link = l;
                        break;
                    }
                }
            }
        }
        return link;
    }

    public List<Link> getLinksOfType(String type) {
        List<Link> links = null;
        if ((mLinks) != null && mLinks.containsKey(type)) {
            links = mLinks.get(type);
        }
        return links;
    }

    /**
     * A null type or content type returns null without touching the map.
     */
    public Link getLinkOfType(String type, String contentType) {
        Link link = null;
        if (type != null && contentType != null) {
            List<Link> links = getLinksOfType(type);
            if ((links != null) && (links.size() > 0)) {
                for (Link l : links) {
                    if (l.isContentType(contentType)) {
                        link = l;
                        break;
                    }
                }
            }
        }
        return link;
    }

    /**
     * Leaves the "more" group holding exactly the given link; null removes the group instead, and
     * a missing map is created on the spot.
     */
    public void setMoreLink(Link link) {
        if (link == null) {
            removeMoreLink();
        } else if (mLinks == null) {
            mLinks = new HashMap<>();
            List<Link> moreLinks = new ArrayList<>();
            moreLinks.add(link);
            mLinks.put("more", moreLinks);
        } else {
            List<Link> existingLinks = mLinks.get("more");
            if ((existingLinks == null) || existingLinks.isEmpty()) {
                existingLinks = new ArrayList<>(); // Create a new list to hold the one to keep
            }

            // The list is either a pre-existing, non-empty list, or a new blank list.
            // Wipe out the old entries, then add the new one.
            existingLinks.clear();
            existingLinks.add(link);

            // The put matters only for a newly made list; a pre-existing list is already the map's
            // value.
            mLinks.put("more", existingLinks);
        }
    }

    public void removeMoreLink() {
        if (mLinks != null) {
            mLinks.remove("more");
        }
    }

    /**
     * episodes must be non-null; the list is created on first use, sized to that batch, and later
     * batches are appended in order.
     */
    public void addEpisodes(List<Recommendation> episodes) {
        if (mRecommendationsList == null) {
            mRecommendationsList = new ArrayList<>(episodes.size());
        }
        mRecommendationsList.addAll(episodes);
    }

    public static final Creator<Podcast> CREATOR = new Creator<Podcast>() {
        @Override
        public Podcast createFromParcel(Parcel in) {
            return new Podcast(in);
        }

        @Override
        public Podcast[] newArray(int size) {
            return new Podcast[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in Podcast(Parcel) field for field.
        dest.writeString(mAffiliation);
        // writeParcelable records the class, so a null mAffiliationMeta is written and read back
        // as null.
        dest.writeParcelable(mAffiliationMeta, flags);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        // A null build date is written as 0 milliseconds.
        long millis = 0;
        if (mBuildDate != null) {
            millis = mBuildDate.getTime();
        }
        dest.writeLong(millis);
        // Each count precedes its elements so the reader knows how many to read; a null list is
        // written as count 0.
        dest.writeInt(mStationNameList != null ? mStationNameList.size() : 0);
        if (mStationNameList != null) {
            for (String station : mStationNameList) {
                dest.writeString(station);
            }
        }
        dest.writeInt(mRecommendationsList != null ? mRecommendationsList.size() : 0);
        if (mRecommendationsList != null) {
            for (Recommendation employee : mRecommendationsList) {
                // Each Recommendation writes itself inline, matched by new Recommendation(in) in
                // the reader.
                employee.writeToParcel(dest, flags);
            }
        }
        dest.writeString(mStationName);
        dest.writeMap(mLinks);
        dest.writeString(mType);
    }

    public Podcast(Parcel in) {
        mAffiliation = in.readString();
        mAffiliationMeta = in.readParcelable(Aggregation.class.getClassLoader());
        mTitle = in.readString();
        mDescription = in.readString();
        mBuildDate = new Date(in.readLong());
        int stationCount = in.readInt();
        mStationNameList = new ArrayList<>(stationCount);
        for (int i = 0; i < stationCount; i++) {
            mStationNameList.add(in.readString());
        }
        int episodeCount = in.readInt();
        mRecommendationsList = new ArrayList<>(episodeCount);
        for (int i = 0; i < episodeCount; i++) {
            mRecommendationsList.add(new Recommendation(in));
        }
        mStationName = in.readString();
        mLinks = new HashMap<>();
        // Link's class loader lets readMap rebuild the Link objects inside each list.
        in.readMap(mLinks, Link.class.getClassLoader());
        mType = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Podcast)) {
            return false;
        } else {
            Podcast podcast = (Podcast) o;
            // Equality and hashCode depend only on affiliation, so two podcasts with the same
            // affiliation but different titles are equal and share a hash bucket.
            return mAffiliation.equals(podcast.mAffiliation);
        }
    }

    @Override
    public int hashCode() {
        return mAffiliation.hashCode();
    }
}
