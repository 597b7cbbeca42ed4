package org.peltalia.carbonservices.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class CarbonDataContract {

    /**
     * Shared by every CONTENT_URI below and by the provider's URI matcher.
     */
    public static final String AUTHORITY = "org.peltalia.carbonservices.provider";

    public static final String USERS_PATH = "users";
    public static final String COHORTS_PATH = "cohorts";
    public static final String ORGANIZATIONS_PATH = "organizations";
    public static final String USER_ORGANIZATIONS_PATH = "user_organizations";
    public static final String RECOMMENDATIONS_PATH = "recommendations";
    public static final String RECOMMENDATIONS_HISTORY_PATH = "recommendations_history";
    public static final String ACTIVE_RECOMMENDATION_PATH = "active_recommendation";
    public static final String RATINGS_PATH = "ratings";
    public static final String RATINGS_TO_POST_PATH = "ratings_to_post";
    public static final String LINKS_PATH = "links";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Selection text for a single row by _id, used with one argument. For example, args {"7"}
     * picks row 7. The provider's update and delete need this form because they reject item URIs.
     */
    public static final String SELECTION_ID_BASED = BaseColumns._ID + " = ? ";

    // One class per kind of content data, each holding the URI that points to it.

    public static final class Users implements BaseColumns {
        /**
         * Appending a path to the base URI gives a collection URI. Appending a row id to that,
         * such as users/3, gives an item URI that the provider's query accepts.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                CarbonDataContract.CONTENT_URI, USERS_PATH);

        // MIME type for multiple items.
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/users";

        // MIME type for individual item.
        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/user";
    }

    /**
     * Implementing BaseColumns brings in the _ID and _COUNT name constants. _ID is the _id column
     * that the provider's row filters use.
     */
    public static final class Cohorts implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                CarbonDataContract.CONTENT_URI, COHORTS_PATH);
    }

    public static final class Organizations implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                CarbonDataContract.CONTENT_URI, ORGANIZATIONS_PATH);
    }

    public static final class UserOrganizations implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                CarbonDataContract.CONTENT_URI, USER_ORGANIZATIONS_PATH);
    }

    public static final class Recommendations implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                CarbonDataContract.CONTENT_URI, RECOMMENDATIONS_PATH);
    }

    public static final class RecommendationsHistory implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                CarbonDataContract.CONTENT_URI, RECOMMENDATIONS_HISTORY_PATH);
    }

    public static final class ActiveRecommendation implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                CarbonDataContract.CONTENT_URI, ACTIVE_RECOMMENDATION_PATH);
    }

    public static final class Ratings implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                CarbonDataContract.CONTENT_URI, RATINGS_PATH);
    }

    public static final class RatingsToPost implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                CarbonDataContract.CONTENT_URI, RATINGS_TO_POST_PATH);
    }

    public static final class Links implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                CarbonDataContract.CONTENT_URI, LINKS_PATH);
    }
}
