/*
 * Turns recommendations into Google Cast media descriptions and handles rating commands that come
 * back over a custom message channel. buildMediaInfo produces a single MediaInfo, while
 * buildMediaInfoPlaylist produces a JSON playlist whose entries hold the same fields as plain
 * JSON. Both attach the same custom data: device id, first name, recommendation type, platform,
 * image attribution, rating and, when present, the first recommendation link as the rating URL.
 * handleDataBusCommand parses a message from the receiver, queues the rating it carries for
 * posting, and may return a URL for the caller to use.
 */
package org.peltalia.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.peltalia.data.models.Link;
import org.peltalia.data.models.Rating;
import org.peltalia.data.models.Recommendation;

public class NPRCastUtils {

    /**
     * Used as the subtitle whenever a recommendation has a null or empty slug.
     */
    public static final String DEFAULT_SLUG = "you're listening to:";

    // Data Bus
    public static final String DATA_CHANNEL_NAME = "urn:x-cast:org.peltalia.one.cast";
    /**
     * handleDataBusCommand checks only that this key is present in customData, not what value it
     * holds.
     */
    public static final String DATA_CHANNEL_COMMAND_KEY = "oneCastCommandKey";
    public static final String DATA_CHANNEL_COMMAND_RATING = "sendRating";

    // Device data
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_FIRST_NAME = "firstName";
    public static final String KEY_TYPE = "recType";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_ATTRUBUTION = "attribution";
    public static final String KEY_RATING_URL = "ratingURL";
    public static final String KEY_RATING = "rating";


    /**
     * Null recommendations and sponsorship or donation cards are never cast, and the playlist
     * builder skips them.
     */
    public static boolean isRecommendationCastable(Recommendation rec){
        return !(rec == null || rec.getType() == Recommendation.CardType.SPONSORSHIP || rec.getType() == Recommendation.CardType.DONATE);
    }

    /**
     * Matches on the audio URL, because buildMediaInfo uses that URL as the content id.
     */
    public static boolean doesRecommendationMatchInfo(Recommendation rec, MediaInfo info){
        if(rec != null && rec.getBestAudioURL() != null){
            return rec.getBestAudioURL().equals(info.getContentId());
        }
        return false;
    }

    /**
     * Also throws when rec is null; the audio-URL check runs only after the metadata and custom
     * data have been built.
     */
    public static MediaInfo buildMediaInfo(Recommendation rec, String deviceId, String firstName) throws NullPointerException {
        // The metadata type 1 matches the "metadataType" of 1 written for each playlist entry.
        MediaMetadata metadata = new MediaMetadata(1);

        String slug = DEFAULT_SLUG;
        if(rec.getSlug() != null && rec.getSlug().length() > 0){
            slug = rec.getSlug();
        }

        metadata.putString(MediaMetadata.KEY_SUBTITLE, slug);
        metadata.putString(MediaMetadata.KEY_TITLE, rec.getTitle());
        metadata.putString(MediaMetadata.KEY_STUDIO, rec.getCastMeta());
        String castImageURL = rec.getPreferredCastImageURL();
        if(castImageURL != null){
            metadata.addImage(new WebImage(Uri.parse(castImageURL)));
        }

        JSONObject extras = new JSONObject();
        // A JSONException is only logged, so the custom data may be sent with only some of its
        // keys.
        try {
            extras.put(KEY_DEVICE_ID, deviceId);
            extras.put(KEY_FIRST_NAME, firstName);
            extras.put(KEY_TYPE, rec.getType().toString());
            extras.put(KEY_PLATFORM,"android");
            extras.put(KEY_ATTRUBUTION, rec.getPreferredCastImageAttribution());
            extras.put(KEY_RATING, rec.getRating().toJSON());

            List<Link> recommendationLink = rec.getRecommendationLinks();
            if (recommendationLink != null && recommendationLink.size() > 0) {
                // Only the first link is used as the rating URL.
                extras.put(KEY_RATING_URL, recommendationLink.get(0).getLink());
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }

        String link = rec.getBestAudioURL();
        Log.w("NPRCastUtils", "audioLink: " + link);
        if (link == null) {
            throw new NullPointerException("Recommendation returned a null audioLink, " + rec.getTitle());
        }

        // The duration is multiplied by 1000 here, so 90 becomes 90000; each playlist entry stores
        // the value unchanged.
        return new MediaInfo.Builder(rec.getBestAudioURL())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(rec.getAudioContentType())
                .setStreamDuration(rec.getDuration() * 1000L)
                .setCustomData(extras)
                .setMetadata(metadata)
                .build();
    }

    /*
    build a playlist of recommendations from a queue
     */
    public static JSONObject buildMediaInfoPlaylist(List<Recommendation> recs, String deviceId, String firstName){
        JSONObject jo = new JSONObject();
        JSONArray ja = new JSONArray();

        // Each recommendation that throws a JSONException is logged and left out, so the playlist
        // can be shorter than the castable input.
        for(Recommendation rec : recs){
            if(!isRecommendationCastable(rec)){
                continue;
            }

            try{
                ja.put(buildJSONForRecommendation(rec, deviceId, firstName));
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        // With no entries, the result is an empty object with no "playlist" key.
        if(ja.length() > 0){
            try {
                jo.putOpt("playlist", ja);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        return jo;
    }

    /**
     * Wraps one entry as {"media": {...}, "autoplay": "true"}, with autoplay stored as a string.
     */
    private static JSONObject buildJSONForRecommendation(Recommendation rec, String deviceId, String firstName)
            throws JSONException {
        JSONObject jo = new JSONObject();

        JSONObject extras = new JSONObject();
        extras.put(KEY_DEVICE_ID, deviceId);
        extras.put(KEY_FIRST_NAME, firstName);
        extras.put(KEY_TYPE, rec.getType().toString());
        extras.put(KEY_PLATFORM,"android");
        extras.put(KEY_ATTRUBUTION, rec.getPreferredCastImageAttribution());
        extras.put(KEY_RATING, rec.getRating().toJSON());

        List<Link> recommendationLink = rec.getRecommendationLinks();
        if (recommendationLink != null && recommendationLink.size() > 0) {
            extras.put(KEY_RATING_URL, recommendationLink.get(0).getLink());
        }

        // These keys carry the same stream type, content type and content id that buildMediaInfo
        // sets through the builder.
        jo.put("streamType", "BUFFERED");
        jo.put("duration", rec.getDuration());
        jo.put("contentType", rec.getAudioContentType());
        jo.put("contentId", rec.getBestAudioURL());

        jo.put("customData", extras);

        JSONObject metaData = new JSONObject();

        String slug = DEFAULT_SLUG;
        if(rec.getSlug() != null && rec.getSlug().length() > 0){
            slug = rec.getSlug();
        }
        // putOpt drops null values, so a null slug or studio simply leaves the key out.
        metaData.putOpt("subtitle", slug);
        metaData.putOpt("studio", rec.getCastMeta());
        metaData.put("title", rec.getTitle());
        metaData.put("metadataType", 1);

        JSONArray jaImages = new JSONArray();
        JSONObject image = new JSONObject();
        // With a null image URL, putOpt adds no "url", so the check below leaves "images" out
        // entirely.
        image.putOpt("url", rec.getPreferredCastImageURL());
        image.put("height", 0);
        image.put("width", 0);

        if(image.has("url")){
            jaImages.put(image);
            metaData.put("images", jaImages);
        }
        jo.put("metadata", metaData);

        JSONObject root = new JSONObject();
        root.put("media", jo);
        root.put("autoplay", "true");

        return root;
    }

    public static String handleDataBusCommand(Context context, String message){

        try {
            JSONObject jo = new JSONObject(message);

            // Messages lacking customData or the command key return null without queueing
            // anything.
            if(jo.has("customData") && jo.getJSONObject("customData").has(DATA_CHANNEL_COMMAND_KEY)){
                JSONObject customData = jo.getJSONObject("customData");
                // A missing or malformed rating makes getJSONObject throw, which is caught below,
                // so null is returned.
                Rating rating = new Rating(customData.getJSONObject(KEY_RATING));

                // The rating is queued before its text is checked, so every rating command gets
                // posted whether or not a URL is returned.
                rating.queueForPosting(context.getContentResolver());

                Log.w("NPRCastUtils", "DataChannelCommand key found");

                // Only a START rating that carries a rating URL returns the URL; every other case
                // returns null.
                if(rating.getRatingText().equals("START") && customData.has(KEY_RATING_URL)){
                    return customData.getString(KEY_RATING_URL);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
