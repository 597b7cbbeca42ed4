/*
 * Declares the carbon_recommendation_history table: fifteen column names, a projection that lists
 * them in index order, and static methods that create the table or throw it away and rebuild it.
 * The schema matches RecommendationTable's column for column, so a row copied from there keeps
 * every field in the same position. type, uid and date are the only columns that reject null, and
 * SQLite fills in _id. onUpgrade uses the version numbers only for logging and always ends with an
 * empty table.
 */
package org.peltalia.carbonservices.provider;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class RecommendationHistoryTable {
    public static final String TABLE = "carbon_recommendation_history";

    /**
     * integer primary key autoincrement, so when _id is omitted SQLite picks a value larger than
     * any it has used before.
     */
    public static final String COLUMN_ID                      = "_id";            // 0  integer primary key
    public static final String COLUMN_TYPE                    = "type";           // 1  text not null, type
    public static final String COLUMN_UID                     = "uid";            // 2  text not null, uid
    public static final String COLUMN_TITLE                   = "title";          // 3  text, title
    public static final String COLUMN_BUTTON_TEXT             = "buttonText";     // 4  text, buttonText
    public static final String COLUMN_SKIPPABLE               = "skippable";      // 5  integer, skippable
    public static final String COLUMN_SLUG                    = "slug";           // 6  text, slug
    public static final String COLUMN_PROVIDER                = "provider";       // 7  text, provider
    public static final String COLUMN_DESCRIPTION             = "description";    // 8  text, description
    public static final String COLUMN_DURATION                = "duration";       // 9  integer, duration
    /**
     * date is text not null, so an insert without it is rejected even though every other field
     * except type and uid is optional.
     */
    public static final String COLUMN_DATE                    = "date";           // 10 text not null, date
    public static final String COLUMN_RATIONALE               = "rationale";      // 11 text, rationale
    public static final String COLUMN_PROGRAM                 = "program"; 	  // 12 text, program
    /**
     * The column is named rating in SQL even though the constant is COLUMN_RATING_ID; raw SQL must
     * use the string rating.
     */
    public static final String COLUMN_RATING_ID               = "rating"; 	      // 13 integer, rating
    public static final String COLUMN_IS_FIRST_AD             = "isFirstAd";      // 14 integer, isFirstAd

    /**
     * Each entry sits at the index in its comment, so with this projection cursor.getString(2)
     * reads uid.
     */
    public static final String[] COLUMNS = { COLUMN_ID,                           // 0
                                             COLUMN_TYPE,                         // 1
                                             COLUMN_UID,                          // 2
                                             COLUMN_TITLE,                        // 3
                                             COLUMN_BUTTON_TEXT,                  // 4
                                             COLUMN_SKIPPABLE,                    // 5
                                             COLUMN_SLUG,                         // 6
                                             COLUMN_PROVIDER,                     // 7
                                             COLUMN_DESCRIPTION,                  // 8
                                             COLUMN_DURATION,                     // 9
                                             COLUMN_DATE,                         // 10
                                             COLUMN_RATIONALE,                    // 11
                                             COLUMN_PROGRAM,                      // 12
                                             COLUMN_RATING_ID,                    // 13
                                             COLUMN_IS_FIRST_AD };                // 14

    // Database creation sql statement
    private static final String TABLE_CREATE = "create table "
            + TABLE + "(" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_TYPE + " text not null, " +
            COLUMN_UID + " text not null, " +
            COLUMN_TITLE + " text, " +
            COLUMN_BUTTON_TEXT + " text, " +
            COLUMN_SKIPPABLE + " integer, " +
            COLUMN_SLUG + " text, " +
            COLUMN_PROVIDER + " text, " +
            COLUMN_DESCRIPTION + " text, " +
            COLUMN_DURATION + " integer, " +
            COLUMN_DATE + " text not null, " +
            COLUMN_RATIONALE + " text, " +
            COLUMN_PROGRAM + " text, " +
            COLUMN_RATING_ID + " integer, " +
            COLUMN_IS_FIRST_AD + " integer" +
            ");";

    /**
     * execSQL throws an SQLException if the table is already present, because the statement has no
     * IF NOT EXISTS.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(CarbonDataOpenHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Dropping first is what lets onCreate succeed; this method keeps no copy of the history
        // rows, so they are lost.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(database);
    }

}
