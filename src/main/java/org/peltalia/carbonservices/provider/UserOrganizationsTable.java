/*
 * Names the carbon_user_organizations table, in which each row pairs a user_id with an
 * organization_id. Static methods create the table or drop and recreate it on a given
 * SQLiteDatabase.
 */
package org.peltalia.carbonservices.provider;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UserOrganizationsTable {

    public static final String TABLE = "carbon_user_organizations";

    public static final String COLUMN_ID                      = "_id";                 // 0
    /**
     * user_id and organization_id are both integer not null; no unique constraint covers the pair,
     * so the same pair can be inserted more than once.
     */
    public static final String COLUMN_USER_ID                 = "user_id";             // 1
    public static final String COLUMN_ORGANIZATION_ID         = "organization_id";     // 2

    public static final String[] COLUMNS = { COLUMN_ID,
                                             COLUMN_USER_ID,
                                             COLUMN_ORGANIZATION_ID };

    // Database creation sql statement
    private static final String TABLE_CREATE = "create table "
            + TABLE + "(" +
            COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_USER_ID + " integer not null, " +
            COLUMN_ORGANIZATION_ID + " integer not null" +
            ");";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(CarbonDataOpenHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Every user-to-organization link is lost here; onCreate then rebuilds an empty table.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(database);
    }
}
