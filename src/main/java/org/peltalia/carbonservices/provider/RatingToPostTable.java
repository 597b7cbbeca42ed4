/*
 * Defines carbon_rating_to_post with exactly the same columns, types and order as RatingTable
 * under a different table name, plus static create and drop-and-recreate methods. Because the
 * layouts match, a row read from one table through its COLUMNS projection can be written to the
 * other column for column. onUpgrade discards every row held here.
 */
package org.peltalia.carbonservices.provider;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class RatingToPostTable {

    public static final String TABLE = "carbon_rating_to_post";

    /**
     * Android cursor adapters require a column called _id, which this integer primary key
     * provides.
     */
    public static final String COLUMN_ID                      = "_id";            // 0
    public static final String COLUMN_MEDIA_ID                = "media_id";       // 1
    public static final String COLUMN_ORIGIN                  = "origin";         // 2
    public static final String COLUMN_RATING                  = "rating";         // 3
    public static final String COLUMN_ELAPSED                 = "elapsed";        // 4
    public static final String COLUMN_DURATION                = "duration";       // 5
    public static final String COLUMN_AFFILIATIONS            = "affiliations";   // 6
    public static final String COLUMN_CHANNEL                 = "channel";        // 7
    public static final String COLUMN_TIMESTAMP               = "timestamp";      // 8
    public static final String COLUMN_COHORT                  = "cohort";         // 9

    /**
     * Position in this array equals the index in the trailing comments, for example 8 for
     * timestamp.
     */
    public static final String[] COLUMNS = { COLUMN_ID,
                                             COLUMN_MEDIA_ID,
                                             COLUMN_ORIGIN,
                                             COLUMN_RATING,
                                             COLUMN_ELAPSED,
                                             COLUMN_DURATION,
                                             COLUMN_AFFILIATIONS,
                                             COLUMN_CHANNEL,
                                             COLUMN_TIMESTAMP,
                                             COLUMN_COHORT };

    // Database creation sql statement
    private static final String TABLE_CREATE = "create table "
            + TABLE + "(" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_MEDIA_ID + " text, " +
            COLUMN_ORIGIN + " text, " +
            COLUMN_RATING + " text, " +
            COLUMN_ELAPSED + " integer, " +
            COLUMN_DURATION + " integer, " +
            COLUMN_AFFILIATIONS + " text, " +
            COLUMN_CHANNEL + " text, " +
            COLUMN_TIMESTAMP + " text, " +
            COLUMN_COHORT +
            ");";

    /**
     * Must run only when carbon_rating_to_post does not exist; otherwise execSQL throws.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Logged at warning level under the class name of CarbonDataOpenHelper, not this class.
        Log.w(CarbonDataOpenHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS keeps the drop from failing on a database where the table was never made, and
        // onCreate then rebuilds it empty.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(database);
    }
}
