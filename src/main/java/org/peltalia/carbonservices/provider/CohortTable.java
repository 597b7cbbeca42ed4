/*
 * Defines the schema of the cohort table: its column names, the COLUMNS list the provider checks
 * projections against, and a create statement with a unique constraint over every column except
 * _id. CarbonDataOpenHelper calls onCreate for a new database and onUpgrade on a version change,
 * which drops the table and recreates it empty.
 */
package org.peltalia.carbonservices.provider;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CohortTable {

	public static final String TABLE = "carbon_cohort";

	public static final String COLUMN_ID = "_id";
	/**
	 * Holds the cohort's own identifier as text, separate from the local _id row key. The
	 * provider's item URI cohorts/N filters on _id, not on this column.
	 */
	public static final String COLUMN_COHORT_ID = "id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_DIRECTORY = "directory";
	public static final String COLUMN_DONATION_COHORT = "donation_cohort";
	public static final String COLUMN_DONATION_TYPE = "donation_type";
	public static final String COLUMN_DONATION_IMAGE = "donation_image";
	public static final String COLUMN_DONATION_URL = "donation_url";

	public static final String[] COLUMNS = { COLUMN_ID, COLUMN_COHORT_ID,
			COLUMN_NAME, COLUMN_DIRECTORY, COLUMN_DONATION_COHORT, COLUMN_DONATION_TYPE,
			COLUMN_DONATION_IMAGE, COLUMN_DONATION_URL, };

	/**
	 * ON CONFLICT IGNORE makes SQLite skip, without raising an error, a row identical in all seven
	 * columns. SQLite treats NULLs as distinct in a unique index, so two rows with a null in any
	 * of these columns never clash. For example, two rows with no donation_url are both kept.
	 */
	private static final String TABLE_CREATE =
			"create table " + TABLE + "("
                +COLUMN_ID + " integer primary key autoincrement, "
                + COLUMN_COHORT_ID + " text null, "
                + COLUMN_NAME + " text null, "
                + COLUMN_DIRECTORY + " text null, "
                + COLUMN_DONATION_COHORT + " text null, "
                + COLUMN_DONATION_TYPE + " text null, "
                + COLUMN_DONATION_IMAGE + " text null, "
                + COLUMN_DONATION_URL + " text null, "
                + " unique(" + COLUMN_COHORT_ID
                + "," + COLUMN_NAME + "," + COLUMN_DIRECTORY
                + "," + COLUMN_DONATION_COHORT + "," + COLUMN_DONATION_TYPE
                + "," + COLUMN_DONATION_IMAGE + "," + COLUMN_DONATION_URL + ")"
                + " ON CONFLICT IGNORE"
			+");";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(TABLE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		Log.w(CarbonDataOpenHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(database);
	}

}
