/*
 * Describes the carbon_organization table: its name, column names with their cursor positions, and
 * a projection array. Static methods create the table or replace it on a given SQLiteDatabase.
 * onUpgrade drops the table before calling onCreate, so every stored organization is discarded
 * whatever the two version numbers are.
 */
package org.peltalia.carbonservices.provider;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class OrganizationTable {

    public static final String TABLE = "carbon_organization";

    public static final String COLUMN_ID                      = "_id";                // 0
    /**
     * Declared text not null unique in the schema, so SQLite rejects an insert that repeats an
     * existing organization_id or leaves it out.
     */
    public static final String COLUMN_ORGANIZATION_ID         = "organization_id";    // 1
    /**
     * Also not null in the schema; apart from _id, which SQLite fills in, only this column and
     * organization_id must be set on insert.
     */
    public static final String COLUMN_NAME                    = "name";               // 2
    public static final String COLUMN_ABBREVIATION            = "abbreviation";       // 3
    public static final String COLUMN_MARKET_CITY             = "market_city";        // 4
    public static final String COLUMN_LOGO_URL                = "logo_url";           // 5
    public static final String COLUMN_ID_AUDIO_URL            = "id_audio_url";       // 6
    public static final String COLUMN_DONATION_AUDIO_URL      = "donation_audio_url"; // 7
    public static final String COLUMN_DONATION_URL            = "donation_url";       // 8

    /**
     * Order here matches the position comments above, so a cursor built with this projection can
     * be read by those indices, for example 2 for name.
     */
    public static final String[] COLUMNS = { COLUMN_ID,
                                             COLUMN_ORGANIZATION_ID,
                                             COLUMN_NAME,
                                             COLUMN_ABBREVIATION,
                                             COLUMN_MARKET_CITY,
                                             COLUMN_LOGO_URL,
                                             COLUMN_ID_AUDIO_URL,
                                             COLUMN_DONATION_AUDIO_URL,
                                             COLUMN_DONATION_URL };

    // Database creation sql statement
    private static final String TABLE_CREATE = "create table "
            + TABLE + "(" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_ORGANIZATION_ID + " text not null unique, " +
            COLUMN_NAME + " text not null, " +
            COLUMN_ABBREVIATION + " text, " +
            COLUMN_MARKET_CITY + " text, " +
            COLUMN_LOGO_URL + " text, " +
            COLUMN_ID_AUDIO_URL + " text, " +
            COLUMN_DONATION_AUDIO_URL + " text, " +
            COLUMN_DONATION_URL + " text" +
            ");";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(CarbonDataOpenHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Dropping before onCreate is required because the create statement fails if the table
        // still exists.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(database);
    }
}
