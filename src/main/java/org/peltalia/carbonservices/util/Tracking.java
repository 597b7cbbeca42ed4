/*
 * Sends analytics hits through a Google Analytics Tracker and writes a matching verbose log line
 * for each hit. Public methods name a user action or screen and pass through category helpers
 * (audioUserInteraction, settings, developer) into the private event or screen overloads, which
 * build a hit, send it and log it. Context shared by every hit lives in static fields: the network
 * type captured once by instance(), station and cohort from setUser, cast availability and
 * playback location from their setters. Builders read these fields when a hit is built, so the
 * setters must run before the hits that need the values. Overloads that take a Recommendation add
 * further custom dimensions from it.
 */
package org.peltalia.carbonservices.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.peltalia.carbonservices.R;
import org.peltalia.data.models.Podcast;
import org.peltalia.data.models.Recommendation;
import org.peltalia.data.models.User;

public class Tracking {
    public static final String TAG = Tracking.class.getName();
    /**
     * When false, both log methods return before building their strings; hits are still sent.
     */
    public static final boolean LOG_TRACKING_INFO = true;

    /**
     * Singleton created by instance(); the other static fields are shared by every Tracking object
     * and feed custom dimensions on each hit.
     */
    private static Tracking mTracking;
    private static String mNetworkStateAtStart;
    private static String mStationData;
    private static String mCohort;
    private static boolean mCastAvailable = false;
    private static String mPlaybackLocation;

    private Tracker mGaTracker;

    public static final String PLAYBACK_LOCATION_HEADPHONES = "Headphones";
    public static final String PLAYBACK_LOCATION_DEVICE = "BuiltInSpeaker";
    public static final String PLAYBACK_LOCATION_BLUETOOTH = "BluetoothA2DP";
    public static final String PLAYBACK_LOCATION_CHROMECAST = "ChromeCast";

    /**
     * Date pattern for dimension 6: four-digit year, two-digit month, then the day without zero
     * padding, so a single-digit day gives a seven-character value and any other day eight.
     */
    public static final SimpleDateFormat YMD = new SimpleDateFormat("yyyyMMd", Locale.US);

    /**
     * Builds the tracker from the R.xml.analytics configuration resource; instance() calls this
     * only once, and each direct call creates another tracker.
     */
    public Tracking(Context context){
        // Get tracker.
        mGaTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.analytics);
    }

    public static Tracking instance(Context context){
        // Only the first call builds the tracker and samples connectivity; later calls return the
        // same object and ignore their context, so the network state is never updated afterwards.
        if(mTracking == null){
            mTracking = new Tracking(context);
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi is checked first, so a device with both Wi-Fi and mobile connected is recorded
            // as wifi; when neither is connected the value is none.
            NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                mNetworkStateAtStart = "wifi";
            } else {
                networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null && networkInfo.isConnected()) {
                    mNetworkStateAtStart = "mobile";
                } else {
                    mNetworkStateAtStart = "none";
                }
            }
        }

        return mTracking;
    }

    public void setUser(User user){
        // A null user leaves the previous station and cohort in place; a user missing either part
        // sets it to empty, which the builders and log methods treat as absent.
        if(user != null) {
            if (user.getPrimaryOrg() != null) {
                mStationData = user.getPrimaryOrg().getTrackingData();
            } else {
                mStationData = "";
            }

            if (user.getCohort() != null) {
                mCohort = user.getCohort().getId();
            } else {
                mCohort = "";
            }
        }
    }

    public void setCastAvailable(boolean castAvailable){
        mCastAvailable = castAvailable;
    }

    public void setPlaybackLocation(String location){
        mPlaybackLocation = location;
    }

    /**
     * Common dimensions for each event: 12 station and 14 cohort only when non-empty, 17 cast
     * availability always as yes or no, and 19 the network type captured by instance().
     */
    private HitBuilders.EventBuilder getEventBuilder(String category, String action, String label){
        HitBuilders.EventBuilder b = new HitBuilders.EventBuilder();

        b.setCategory(category);
        b.setAction(action);
        b.setLabel(label);

        if(mStationData != null && !mStationData.equals("")) {
            b.setCustomDimension(12, mStationData);
        }

        if(mCohort != null && !mCohort.equals("")) {
            b.setCustomDimension(14, mCohort);
        }

        b.setCustomDimension(17, (mCastAvailable ? "yes" : "no"));
        b.setCustomDimension(19, mNetworkStateAtStart);

        return b;
    }

    /**
     * Gets the event builder and populates it with recommendation data.
     * @param category - The event category, like a Screen name or feature name/setting, etc.
     * @param action - Describes the type of event, such as interaction, swipe, select, etc.
     */
    private HitBuilders.EventBuilder getRecommendationEventBuilder(String category, String action, String label, Recommendation recommendation){
        // Starts from the common event dimensions, then adds recommendation fields; the
        // recommendation must not be null because its getters are called directly.
        HitBuilders.EventBuilder b = getEventBuilder(category, action, label);

        if(recommendation.getProvider() != null){
            b.setCustomDimension(1, recommendation.getProvider());
        }
        if(recommendation.getProgram() != null){
            b.setCustomDimension(2, recommendation.getProgram());
        }
        if(recommendation.getRating() != null){
            b.setCustomDimension(3, recommendation.getRating().getOrigin());
        }
        if(recommendation.getDate() != null){
            b.setCustomDimension(6, YMD.format(recommendation.getDate()));
        }
        // Integer division by 1000 truncates: a duration of 95999 is sent as 95.
        b.setCustomDimension(7, Integer.toString(recommendation.getDuration() / 1000));

        b.setCustomDimension(10, mPlaybackLocation);

        // Both the rating and its channel are checked, since a rating may exist without a channel.
        if(recommendation.getRating() != null && recommendation.getRating().getChannel() != null) {
            b.setCustomDimension(15, recommendation.getRating().getChannel());
        }

        return b;
    }

    private void event(String category, String action, String label){
        // Plain event: common dimensions only, and the log line carries no recommendation fields.
        mGaTracker.send(getEventBuilder(category, action, label).build());
        log(category, action, label, (Recommendation) null);
    }

    private void event(String category, String action, String label, Recommendation recommendation){
        mGaTracker.send(getRecommendationEventBuilder(category, action, label, recommendation).build());
        log(category, action, label, recommendation);
    }

    private void event(String category, String action, int markInteresting, Recommendation recommendation){
        // The label is the recommendation's tracking data, and dimension 16 is set even when
        // markInteresting is -1; only the log text leaves the 16 part out for -1.
        HitBuilders.EventBuilder b = getRecommendationEventBuilder(category, action, recommendation.getTrackingData(), recommendation);
        b.setCustomDimension(16, Integer.toString(markInteresting));
        mGaTracker.send(b.build());
        log(category, action, (recommendation.getTrackingData() + (markInteresting != -1 ? ",16: " + Integer.toString(markInteresting) : "")), recommendation);
    }

    private void event(String category, String action, int markInteresting){
        HitBuilders.EventBuilder b = getEventBuilder(category, action, "");
        // -1 means not applicable, so dimension 16 is left out; in the log, the 16 suffix takes
        // the place of the empty label, e.g. 42 logs L as ,16: 42.
        if(markInteresting != -1) {
            b.setCustomDimension(16, Integer.toString(markInteresting));
        }
        mGaTracker.send(b.build());
        log(category, action, (markInteresting != -1 ? ",16: " + Integer.toString(markInteresting) : ""), (Recommendation) null);
    }


    /**
     * Gets the AppView builder and populates it with expected data.
     */
    private HitBuilders.AppViewBuilder getAppViewBuilder(){
        // Same common dimensions as getEventBuilder, applied to screen hits.
        HitBuilders.AppViewBuilder b = new HitBuilders.AppViewBuilder();

        if(mStationData != null && !mStationData.equals("")) {
            b.setCustomDimension(12, mStationData);
        }

        if(mCohort != null && !mCohort.equals("")) {
            b.setCustomDimension(14, mCohort);
        }

        b.setCustomDimension(17, (mCastAvailable ? "yes" : "no"));
        b.setCustomDimension(19, mNetworkStateAtStart);
        return b;
    }

    private void screen(String screenName){
        // setScreenName stays on the tracker, so events sent later also carry this screen name
        // until the next screen call.
        mGaTracker.setScreenName(screenName);
        mGaTracker.send(getAppViewBuilder().build());
        log(screenName, (Recommendation) null);
    }

    private void screen(Recommendation recommendation){
        // The recommendation's tracking data doubles as the screen name.
        screen(recommendation.getTrackingData(), recommendation);
    }

    private void screen(String screenName, Recommendation recommendation){
        // Repeats the recommendation dimensions of getRecommendationEventBuilder on a screen hit;
        // a change to one dimension mapping has to be made here, there and in both log methods.
        HitBuilders.AppViewBuilder b = getAppViewBuilder();

        if(recommendation.getProvider() != null){
            b.setCustomDimension(1, recommendation.getProvider());
        }
        if(recommendation.getProgram() != null){
            b.setCustomDimension(2, recommendation.getProgram());
        }
        if(recommendation.getRating() != null){
            b.setCustomDimension(3, recommendation.getRating().getOrigin());
        }
        if(recommendation.getDate() != null){
            b.setCustomDimension(6, YMD.format(recommendation.getDate()));
        }
        b.setCustomDimension(7, Integer.toString(recommendation.getDuration()/1000));

        b.setCustomDimension(10, mPlaybackLocation);

        if(recommendation.getRating() != null && recommendation.getRating().getChannel() != null) {
            b.setCustomDimension(15, recommendation.getRating().getChannel());
        }

        // The name is set before send so this hit is recorded under it.
        mGaTracker.setScreenName(screenName);
        mGaTracker.send(b.build());
        log(screenName, recommendation);
    }

    private void log(String screen, Recommendation recommendation){
        if(!LOG_TRACKING_INFO){
            return;
        }

        // Builds a comma-separated line keyed by dimension number in the same order as the hit,
        // e.g. S:Search,10:BuiltInSpeaker,17:no,19:wifi for a screen without a recommendation or
        // station.
        String s = "S:";

        s += screen;

        if(recommendation != null && recommendation.getProvider() != null){
            s += ",1:" + recommendation.getProvider();
        }
        if(recommendation != null && recommendation.getProgram() != null){
            s += ",2:" + recommendation.getProgram();
        }
        if(recommendation != null && recommendation.getRating() != null && recommendation.getRating().getOrigin() != null){
            s += ",3:" + recommendation.getRating().getOrigin();
        }
        if(recommendation != null && recommendation.getDate() != null){
            s += ",6:" + YMD.format(recommendation.getDate());
        }
        if(recommendation != null) {
            s += ",7:" + Integer.toString(recommendation.getDuration() / 1000);
        }
        // Playback location is always appended, and prints as null when it was never set.
        s += ",10:" + mPlaybackLocation;
        if(mStationData != null && !mStationData.equals("")) {
            s += ",12:" + mStationData;
        }

        if(mCohort != null && !mCohort.equals("")) {
            s += ",14:" + mCohort;
        }
        if(recommendation != null && recommendation.getRating() != null && recommendation.getRating().getChannel() != null) {
            s += ",15:" + recommendation.getRating().getChannel();
        }

        s += ",17:" + (mCastAvailable ? "yes" : "no");
        s += ",19:" + mNetworkStateAtStart;
        android.util.Log.v(TAG, s);
    }

    private void log(String category, String action, String label, Recommendation recommendation){
        if(!LOG_TRACKING_INFO){
            return;
        }

        // Event lines start with category, action and label instead of a screen name; the
        // dimension parts follow in the same order as the screen log.
        String s = "C:" + category +
                    ", A:" + action +
                    ", L:" + label;

        if(recommendation != null && recommendation.getProvider() != null){
            s += ",1:" + recommendation.getProvider();
        }
        if(recommendation != null && recommendation.getProgram() != null){
            s += ",2:" + recommendation.getProgram();
        }
        if(recommendation != null && recommendation.getRating() != null && recommendation.getRating().getOrigin() != null){
            s += ",3:" + recommendation.getRating().getOrigin();
        }
        if(recommendation != null && recommendation.getDate() != null){
            s += ",6:" + YMD.format(recommendation.getDate());
        }
        if(recommendation != null) {
            s += ",7:" + Integer.toString(recommendation.getDuration() / 1000);
        }
        s += ",10:" + mPlaybackLocation;
        if(mStationData != null && !mStationData.equals("")) {
            s += ",12:" + mStationData;
        }

        if(mCohort != null && !mCohort.equals("")) {
            s += ",14:" + mCohort;
        }
        if(recommendation != null && recommendation.getRating() != null && recommendation.getRating().getChannel() != null) {
            s += ",15:" + recommendation.getRating().getChannel();
        }

        s += ",17:" + (mCastAvailable ? "yes" : "no");
        s += ",19:" + mNetworkStateAtStart;
        android.util.Log.v(TAG, s);
    }
    

    //################################################
    //              Categories
    //################################################

    private void audioUserInteraction(String action, String label){
        // Category helpers fix the category string; the three audioUserInteraction overloads
        // choose between a plain event, an event with a given label plus recommendation
        // dimensions, and one labelled with the recommendation's tracking data.
        event("audio user interactions", action, label);
    }

    private void audioUserInteraction(String action, String label, Recommendation recommendation){
        event("audio user interactions", action, label, recommendation);
    }

    private void audioUserInteraction(String action, Recommendation recommendation){
        event("audio user interactions", action, recommendation.getTrackingData(), recommendation);
    }

    public void buttonPress(String action, int markInteresting){
        // Unlike the recommendation variant, -1 here leaves dimension 16 out.
        event("audio user interactions", action, markInteresting);
    }

    public void swipeBack(Recommendation recommendation){
        // The tracking data becomes the label of a plain event, so swipes carry no recommendation
        // dimensions.
        audioUserInteraction("swipe backward", recommendation.getTrackingData());
    }

    public void swipeForward(Recommendation recommendation){
        audioUserInteraction("swipe forward", recommendation.getTrackingData());
    }

    public void carousel(String s){
        audioUserInteraction("carousel", s);
    }

    public void carousel(int currentPlayingItem){
        // 0 maps to the history view and 2 to the future view; 1 and any other value count as now
        // playing.
        if(currentPlayingItem == 0) {
            carousel("history View");
        } else if(currentPlayingItem == 2) {
            carousel("future View");
        }else {
            carousel("now playing");
        }
    }

    public void selectUpcoming(Recommendation recommendation){
        audioUserInteraction("future select", recommendation);
    }

    public void selectHistory(Recommendation recommendation){
        audioUserInteraction("history select", recommendation);
    }

    public void share(Recommendation recommendation, String typeKey){
        // The share type is the label, with the recommendation's dimensions attached.
        audioUserInteraction("share current story", typeKey, recommendation);
    }

    public void share(String category, Podcast mPodcast, String typeKey) {
        // Two hits: a share event in the caller's category labelled with the title, then a
        // developer event whose action includes the title and whose label is the share type.
        event(category, "share", mPodcast.getTitle());
        developer("share "+mPodcast.getTitle(), typeKey);
    }

    /**
     * Uses the plain event overload, so only the media ID as label is sent and no recommendation
     * dimensions.
     */
    public void trackMarkAsInteresting(String category, Recommendation recommendation) {
        // A recommendation without a rating is sent with a null label.
        event(category, "mark interesting episode from episode card", recommendation.getRating() != null ? recommendation.getRating().getMediaId() : null);
    }

    //markInteresting is the current time in mp3. -1 for not applicable.
    public void trackMarkAsInteresting(Recommendation recommendation, int markInteresting) {
        // Goes straight to the int overload so the recommendation dimensions and dimension 16
        // travel on one hit.
        event("audio user interactions", "mark interesting current story", markInteresting, recommendation);
    }

    public void trackMarkAsInterestingHistory(Recommendation recommendation) {
        audioUserInteraction("mark interesting history story", recommendation);
    }

    public void cast(String providerName){
        audioUserInteraction("chromecast audio", providerName);
    }
    
    public void castConnectionChanged(boolean isCasting){
        // Connection changes share one action and are told apart by the connect or disconnect
        // label.
        audioUserInteraction("chromecast", (isCasting ? "connect" : "disconnect"));
    }
    
    public void storyComplete(Recommendation recommendation){
        audioUserInteraction("story complete", recommendation);
    }
    
    public void badURL(Recommendation recommendation){
        // Reports the recommendation's best audio URL as the label of a developer event.
        developer("Bad URL", recommendation.getBestAudioURL());

    }

    public void adClickThrough(String adLabel) {
        audioUserInteraction("clickthrough ad", adLabel);
    }

    public void featureAction(Recommendation recommendation) {
        // A null recommendation or a null or empty title takes the fallback label.
        if (recommendation != null && recommendation.getTitle() != null && !recommendation.getTitle().isEmpty()) {
            // getType() is called without a check, so a recommendation with a non-empty title must
            // also have a type.
            audioUserInteraction("clickthrough feature card", recommendation.getType().toString()
                    + " " + recommendation.getTitle());
        } else {
            audioUserInteraction("clickthrough feature card", "Unknown or unparseable feature card");
        }
    }

    public void profile(String profile){
        // The settings event is sent before the screen hit, so it carries whatever screen name was
        // set earlier rather than profile.
        settings("profile", profile);
        screen("profile");
    }
    
    private void settings(String action, String label){
        event("settings", action, label);
    }

    private void settings(String action, Recommendation recommendation){
        event("settings", action, recommendation.getTrackingData(), recommendation);
    }

    public void login(String loginType){
        settings("login", loginType);
    }

    public void registrationSuccess(String registrationType) {
        developer("NPR.org registration success", registrationType);
    }

    public void logout(){
        // Logging out is reported as a login settings event with the label logout.
        login("logout");
    }
    
    public void changeStationFromSettings(){
        // The cast selects settings(String, String); a bare null would match both settings
        // overloads and not compile.
        settings("initiate station change from settings", (String) null);
    }

    public void changeStationFromCard(){
        // Same cast, here choosing the label overload of audioUserInteraction over the
        // recommendation one.
        audioUserInteraction("initiate station change from card", (String) null);
    }

    public void usedGPS(){
        settings("find station near me", "");
    }

    public void callLetterSearch(String callLetters){
        settings("search by call letters", callLetters);
    }

    public void zipSearch(String zip){
        settings("search by zip code", zip);
    }

    public void completeStationChange(String station){
        settings("complete station change", station);
    }
    
    public void feedback(){
        settings("send us feedback", "");
    }

    public void searchResultSelected(Recommendation recommendation){
        // Recommendation overload: the label is the recommendation's tracking data and its
        // dimensions are added.
        settings("select from content search", recommendation);
    }

    public void searchResultNone(String query){
        settings("exit content search no results", query);
    }

    public void searchResultsExit(String query){
        settings("exit content search with results", query);
    }

    public void search(String query){
        settings("content search", query);
    }

    public void searchProgramSelected(Podcast podcast) {
        settings("select program page from search", podcast.getTitle());
    }

    public void searchEpisodeSelected(Recommendation recommendation) {
        settings("select episode card from search", recommendation);
    }

    public void programFollow(Podcast podcast) {
        // The action follows the podcast's following flag at call time: true sends follow, false
        // sends unfollow.
        event("program pages", (podcast.getAffiliationMeta().isFollowing() ? "follow" : "unfollow"), podcast.getTitle());
    }

    public void programShare(Podcast podcast) {
        event("program pages", "share", podcast.getTitle());
    }

    public void programDetailEpisodeSelected(Recommendation recommendation) {
        // The label joins program and title with a space; no recommendation dimensions are
        // attached.
        event("program pages", "view episode card from program page",
                recommendation.getProgram() + " " + recommendation.getTitle());
    }

    public void programReadMore(Podcast podcast) {
        event("program pages", "read more", podcast.getTitle());
    }

    public void suggestionSelected(Recommendation recommendation){
        settings("select from suggestions", recommendation);
    }

    /**
     * Donation actions are settings events; the second argument becomes the label.
     */
    private void donation(String action, String action2){
        settings(action, action2);
    }

    public void donateFromSettings(String stationLetters) {
        donation("how to donate", stationLetters);
    }

    public void donateWebFromSettings(String stationLetters) {
        donation("donate web", stationLetters);
    }

    public void donateFromCard(String stationLetters) {
        donation("donate from card", stationLetters);
    }

    private void developer(String action, String action2){
        // Developer events use the second argument as the label.
        event("developer", action, action2);
    }
    
    public void cached(String storyTitle, float sizeInMB){
        // The size is formatted to one decimal in the default locale, e.g. 1.5f gives 1.5 MB.
        developer("pre-cache story", "URL string: " + storyTitle + ", Content Length:" + String.format("%.1f MB", sizeInMB));
    }

    public void loadFail(String error) {
        developer("fail to load", error);
    }

    public void ratingPostError(String status) {
        developer("rating POST error", status);
    }

    public void aggregationPostError(String status) {
        developer("aggregation POST error", status);
    }

    public void loginError(String loginError) {
        developer("login error", loginError);
    }

    public void passwordError(String errorMessage) {
        developer("password reset error", errorMessage);
    }

    public void registrationError(String errorMessage) {
        developer("NPR.org registration error", errorMessage);
    }

    public void audioMilestone(int minutesElapsed) {
        // The count becomes part of the action, e.g. 15 gives 15 minutes elapsed, with an empty
        // label.
        event("audio milestones", minutesElapsed + " minutes elapsed", "");
    }

    public void storyScreen(Recommendation recommendation){
        // Screen named by the tracking data, with recommendation dimensions.
        screen(recommendation);
    }

    public void stationScreen(Recommendation recommendation){
        // The screen name is the Station ID prefix followed by the provider, with recommendation
        // dimensions on the hit.
        screen("Station ID | " + recommendation.getProvider(), recommendation);
    }

    public void donateScreen(Recommendation recommendation){
        screen("Donate | " + recommendation.getProvider(), recommendation);
    }

    public void dfpScreen(Recommendation recommendation) {
        screen("DFP Ad", recommendation);
    }

    public void archivesScreen(Recommendation recommendation){
        // Only the tracking data is used as the screen name; unlike storyScreen, no recommendation
        // dimensions are sent.
        screen(recommendation.getTrackingData());
    }

    public void featureCardScreen(Recommendation recommendation) {
        // Same fallback rule as featureAction, applied to the screen name instead of an event
        // label.
        if (recommendation != null && recommendation.getTitle() != null && !recommendation.getTitle().isEmpty()) {
            screen(recommendation.getType().toString() + " " + recommendation.getTitle());
        } else {
            screen("Unknown or unparseable feature card");
        }
    }

    public void suggestionsScreen() {
        screen("Suggestions");
    }

    public void searchScreen() {
        screen("Search");
    }

    public void loginScreen(){
        screen("Login");
    }

    public void nprLoginScreen() {
        screen("NPR.org Login Screen");
    }

    public void nprRegistrationScreen() {
        screen("NPR.org Registration Screen");
    }

    public void onboardScreen() {
        screen("OnBoardScreen");
    }

    public void programDetailScreen(String program) {
        // The program name follows the Program Page prefix to form the screen name.
        screen("Program Page | "+program);
    }

    public void voiceAction(String action, String label) {
        // Voice actions get their own category, with action and label passed through unchanged.
        event("VoiceAction", action, label);
    }
}
