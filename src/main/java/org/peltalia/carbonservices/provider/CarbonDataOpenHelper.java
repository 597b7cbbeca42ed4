/*
 * Creates and versions the SQLite database file behind the content provider by passing each step
 * to the static methods of the ten table classes, always in the same order. SQLiteOpenHelper calls
 * onCreate when the file does not exist yet, and onUpgrade when the stored version is below
 * DATABASE_VERSION. The table classes that are shown drop and rebuild their table on upgrade,
 * which loses their data.
 */
package org.peltalia.carbonservices.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CarbonDataOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "carbondata.db";
    /**
     * Raising this number makes the next open call onUpgrade with the old and new numbers. Setting
     * it below the stored version makes SQLiteOpenHelper's default downgrade handling throw.
     */
    private static final int DATABASE_VERSION = 5;

    public CarbonDataOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        UserTable.onCreate(database);
        CohortTable.onCreate(database);
        OrganizationTable.onCreate(database);
        UserOrganizationsTable.onCreate(database);
        RecommendationTable.onCreate(database);
        RecommendationHistoryTable.onCreate(database);
        ActiveRecommendationTable.onCreate(database);
        RatingTable.onCreate(database);
        RatingToPostTable.onCreate(database);
        LinkTable.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        UserTable.onUpgrade(db, oldVersion, newVersion);
        CohortTable.onUpgrade(db, oldVersion, newVersion);
        OrganizationTable.onUpgrade(db, oldVersion, newVersion);
        UserOrganizationsTable.onUpgrade(db, oldVersion, newVersion);
        RecommendationTable.onUpgrade(db, oldVersion, newVersion);
        RecommendationHistoryTable.onUpgrade(db, oldVersion, newVersion);
        ActiveRecommendationTable.onUpgrade(db, oldVersion, newVersion);
        RatingTable.onUpgrade(db, oldVersion, newVersion);
        RatingToPostTable.onUpgrade(db, oldVersion, newVersion);
        LinkTable.onUpgrade(db, oldVersion, newVersion);
    }

}
