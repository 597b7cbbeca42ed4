/*
 * Names the carbon_rating table and its columns and builds that table on a SQLiteDatabase through
 * two static methods. onCreate executes the create statement. onUpgrade writes a warning to the
 * log, drops the table if present and recreates it empty. No column besides _id has a constraint,
 * so any subset of fields may be inserted and the missing ones are stored as null.
 */
package org.peltalia.carbonservices.provider;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class RatingTable {

    public static final String TABLE = "carbon_rating";

    /**
     * integer primary key autoincrement: SQLite assigns the value on insert, and ids from deleted
     * rows are not handed out again.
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
     * Same order as the index comments, so with this projection index 4 reads elapsed.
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
     * Throws an SQLException if carbon_rating already exists, since the statement lacks IF NOT
     * EXISTS.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(CarbonDataOpenHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // After this drop every rating row is gone; the version arguments only appear in the log
        // text.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(database);
    }
}
