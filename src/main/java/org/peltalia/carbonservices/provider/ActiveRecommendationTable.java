/*
 * Defines the SQLite schema of the table that holds the active recommendation: its table name, its
 * column names, the COLUMNS list that the content provider checks projections against, and the
 * create statement. CarbonDataOpenHelper calls onCreate when the database is first made and
 * onUpgrade on a version change, and onUpgrade rebuilds the table empty.
 */
package org.peltalia.carbonservices.provider;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ActiveRecommendationTable {

    public static final String TABLE = "carbon_active_recommendation";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_BUTTON_TEXT = "buttonText";
    public static final String COLUMN_SKIPPABLE = "skippable";
    public static final String COLUMN_SLUG = "slug";
    public static final String COLUMN_PROVIDER = "provider";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_DATE =  "date";
    public static final String COLUMN_RATIONALE =  "rationale";
    public static final String COLUMN_PROGRAM = "program";
    public static final String COLUMN_RATING_ID = "rating";
    public static final String COLUMN_IS_FIRST_AD = "isFirstAd";

    /**
     * Lists every name a query projection may use on this table. A new column has to be added both
     * here and to TABLE_CREATE, because the provider rejects any projection name that is missing
     * from this array.
     */
    public static final String[] COLUMNS = { COLUMN_ID, COLUMN_TYPE, COLUMN_UID,
            COLUMN_TITLE, COLUMN_BUTTON_TEXT, COLUMN_SKIPPABLE, COLUMN_SLUG, COLUMN_PROVIDER, COLUMN_DESCRIPTION,
            COLUMN_DURATION, COLUMN_DATE, COLUMN_RATIONALE, COLUMN_PROGRAM, COLUMN_RATING_ID, COLUMN_IS_FIRST_AD };

    /**
     * The type, uid and date columns are declared not null, so a row missing any of them is
     * refused. The provider's plain insert then returns row id -1, after it has already cleared
     * the previous active row.
     */
    private static final String TABLE_CREATE =
            "create table " + TABLE
                    + "("
                    + COLUMN_ID + " integer primary key autoincrement, "
                    + COLUMN_TYPE + " text not null, "
                    + COLUMN_UID + " text not null, "
                    + COLUMN_TITLE + " text, "
                    + COLUMN_BUTTON_TEXT + " text, "
                    + COLUMN_SKIPPABLE + " integer, "
                    + COLUMN_SLUG + " text, "
                    + COLUMN_PROVIDER + " text, "
                    + COLUMN_DESCRIPTION + " text, "
                    + COLUMN_DURATION + " integer, "
                    + COLUMN_DATE + " text not null, "
                    + COLUMN_RATIONALE + " text, "
                    + COLUMN_PROGRAM + " text, "
                    + COLUMN_RATING_ID + " integer, "
                    + COLUMN_IS_FIRST_AD + " integer"
                +");";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
                                 int newVersion) {
        Log.w(CarbonDataOpenHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets this run even when the table was never created. Every stored row is lost,
        // whatever the two version numbers are.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(database);
    }

}
