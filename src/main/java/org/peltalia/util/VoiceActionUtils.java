/*
 * Defines the action strings and extra keys for voice-triggered requests, a helper that normalises
 * show names, and a callback interface for reaching a RecommendationServer.
 */
package org.peltalia.util;

import org.peltalia.carbonservices.RecommendationServer;

public class VoiceActionUtils {

    // VoiceActions
    public static final String ACTION_CATCH_UP = "org.peltalia.one.action.CATCH_UP";
    public static final String ACTION_CATCH_UP_1_HOUR = "org.peltalia.one.action.CATCH_UP_1_HOUR";
    public static final String ACTION_TELL_STORY = "org.peltalia.one.action.TELL_STORY";

    // Params
    public static final String EXTRA_AUTOPLAY = "shouldAutoPlay";
    public static final String EXTRA_ONE_SHOT = "oneShotSearch";

    // CatchUp
    public static final String EXTRA_CATCH_UP_HOURS = "hours";
    public static final String EXTRA_CATCH_UP_MINUTES = "minutes";

    // TellMeAStory
    public static final String EXTRA_SEARCH_QUERY = "query";
    public static final String EXTRA_SHOW_NAME = "showName";


    /**
     * Every '+' becomes a space, so "Morning+Edition" yields "Morning Edition"; a null input
     * throws.
     */
    public static String sanitizeShowName(String in){
        // treat a + as a space
        return in.replaceAll("\\+"," ");
    }


    /**
     * Hosts implement this to provide the recommendation server.
     */
    public interface IRecommendationServerCallback {
        RecommendationServer getRecommendationServer();
    }
}
