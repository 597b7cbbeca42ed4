/*
 * Defines the carbon_user table and its projection, and creates it or drops and recreates it on a
 * given SQLiteDatabase. Inserts need auth_token, email and user_id, and user_id must be unique, so
 * each user appears at most once. onUpgrade removes all stored users.
 */
package org.peltalia.carbonservices.provider;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UserTable {

    public static final String TABLE = "carbon_user";

    public static final String COLUMN_ID                      = "_id";             // 0
    public static final String COLUMN_AUTH_TOKEN              = "auth_token";      // 1
    public static final String COLUMN_EMAIL                   = "email";           // 2
    public static final String COLUMN_FIRST_NAME              = "first_name";      // 3
    public static final String COLUMN_LAST_NAME               = "last_name";       // 4
    /**
     * Text, not null and unique: under the default conflict handling SQLite rejects a second row
     * with the same user_id.
     */
    public static final String COLUMN_USER_ID                 = "user_id";         // 5
    public static final String COLUMN_COHORT_ID               = "cohort_id";       // 6
    public static final String COLUMN_IMAGE_URL               = "image_url";       // 7

    /**
     * Order matches the index comments, so index 1 of a cursor from this projection is auth_token.
     */
    public static final String[] COLUMNS = { COLUMN_ID,
                                             COLUMN_AUTH_TOKEN,
                                             COLUMN_EMAIL,
                                             COLUMN_FIRST_NAME,
                                             COLUMN_LAST_NAME,
                                             COLUMN_USER_ID,
                                             COLUMN_COHORT_ID,
                                             COLUMN_IMAGE_URL };

    // Database creation sql statement
    private static final String TABLE_CREATE = "create table "
            + TABLE + "(" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_AUTH_TOKEN + " text not null, " +
            COLUMN_EMAIL + " text not null, " +
            COLUMN_FIRST_NAME + " text, " +
            COLUMN_LAST_NAME + " text, " +
            COLUMN_USER_ID + " text not null unique, " +
            COLUMN_COHORT_ID + " integer, " +
            COLUMN_IMAGE_URL + " text" +
            ");";

    /**
     * Throws an SQLException if carbon_user already exists.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(CarbonDataOpenHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Drops every stored row, auth tokens included, before onCreate rebuilds the empty table.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(database);
    }
}
