/*
 * Holds the name, column names and default projection of the carbon_link table, and builds that
 * table on a given SQLiteDatabase. onCreate runs the create statement once. onUpgrade logs a
 * warning, drops the table and calls onCreate again, so an upgrade keeps the schema but loses
 * every row. Nothing is kept in instance state; every member is static.
 */
package org.peltalia.carbonservices.provider;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class LinkTable {

    public static final String TABLE = "carbon_link";

    public static final String COLUMN_ID                      = "_id";            // 0
    public static final String COLUMN_RECOMMENDATION_ID       = "recommendation_id";
    public static final String COLUMN_RECOMMENDATION_TYPE     = "recommendation_type";
    public static final String COLUMN_LIST_MEMBERSHIP         = "list_membership";
    public static final String COLUMN_CONTENT_TYPE            = "content_type";
    public static final String COLUMN_HREF                    = "href";
    public static final String COLUMN_REL                     = "rel";
    public static final String COLUMN_IMAGE                   = "image";
    public static final String COLUMN_PRODUCER                = "producer";
    public static final String COLUMN_PROVIDER                = "provider";

    /**
     * Projection in schema order, so a cursor built with this array has _id at column index 0 and
     * provider at 9.
     */
    public static final String[] COLUMNS = { COLUMN_ID,
                                             COLUMN_RECOMMENDATION_ID,
                                             COLUMN_RECOMMENDATION_TYPE,
                                             COLUMN_LIST_MEMBERSHIP,
                                             COLUMN_CONTENT_TYPE,
                                             COLUMN_HREF,
                                             COLUMN_REL,
                                             COLUMN_IMAGE,
                                             COLUMN_PRODUCER,
                                             COLUMN_PROVIDER };

    // Database creation sql statement
    private static final String TABLE_CREATE = "create table "
            + TABLE + "(" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_RECOMMENDATION_ID + " integer, " +
            COLUMN_RECOMMENDATION_TYPE + " integer, " +
            COLUMN_LIST_MEMBERSHIP + " integer, " +
            COLUMN_CONTENT_TYPE + " text, " +
            COLUMN_HREF + " text, " +
            COLUMN_REL + " text, " +
            COLUMN_IMAGE + " text, " +
            COLUMN_PRODUCER + " text, " +
            COLUMN_PROVIDER + " text" +
            ");";

    /**
     * Fails with an SQLException if carbon_link already exists, because the statement has no IF
     * NOT EXISTS clause.
     */
    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(CarbonDataOpenHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets this run even when the table was never created; the version numbers are
        // used only in the log message.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(database);
    }
}
