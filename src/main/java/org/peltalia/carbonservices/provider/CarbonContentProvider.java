/*
 * Exposes the app's SQLite tables to other components through content URIs under one authority,
 * using a static UriMatcher to route each URI to a table. The query, insert, update and delete
 * methods all open the database through the helper made in onCreate. For users, cohorts,
 * organizations, user organizations and ratings, insert falls back to an update or a lookup when a
 * constraint fails. Writes report their URI to observers through sendNotification. While
 * applyBatch runs, those URIs are held back until the shared transaction ends, and then each one
 * is sent once.
 */
package org.peltalia.carbonservices.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class CarbonContentProvider extends ContentProvider {

    // Database
    private CarbonDataOpenHelper database;

    /**
     * Each collection code is followed by an item code one higher, used for URIs ending in a row
     * id: 10 is users and 11 is users/7. The active recommendation has only a collection code.
     */
    private static final int USERS = 10;
    private static final int USER_ID = 11;

    private static final int COHORTS = 20;
    private static final int COHORT_ID = 21;

    private static final int ORGANIZATIONS = 30;
    private static final int ORGANIZATION_ID = 31;

    private static final int USER_ORGANIZATIONS = 40;
    private static final int USER_ID_ORGANIZATIONS = 41;
    
    private static final int RECOMMENDATIONS = 50;
    private static final int RECOMMENDATIONS_ID = 51;

    private static final int RECOMMENDATIONS_HISTORY = 52;
    private static final int RECOMMENDATIONS_HISTORY_ID = 53;

    private static final int ACTIVE_RECOMMENDATION = 54;

    private static final int RATINGS = 60;
    private static final int RATINGS_ID = 61;

    private static final int RATINGS_TO_POST = 62;
    private static final int RATINGS_TO_POST_ID = 63;

    private static final int LINKS = 70;
    private static final int LINKS_ID = 71;

    /**
     * With NO_MATCH, match returns -1 for any URI not registered below, and each switch sends that
     * to its default branch, which throws IllegalArgumentException.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        // The '#' wildcard matches only a numeric segment. So users/42 gets the item code, while
        // users/abc matches nothing.
        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.USERS_PATH, USERS);
        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.USERS_PATH + "/#", USER_ID);

        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.COHORTS_PATH, COHORTS);
        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.COHORTS_PATH + "/#", COHORT_ID);

        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.ORGANIZATIONS_PATH, ORGANIZATIONS);
        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.ORGANIZATIONS_PATH + "/#", ORGANIZATION_ID);

        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.USER_ORGANIZATIONS_PATH, USER_ORGANIZATIONS);
        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.USER_ORGANIZATIONS_PATH + "/#", USER_ID_ORGANIZATIONS);

        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.RECOMMENDATIONS_PATH, RECOMMENDATIONS);
        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.RECOMMENDATIONS_PATH + "/#", RECOMMENDATIONS_ID);

        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.RECOMMENDATIONS_HISTORY_PATH, RECOMMENDATIONS_HISTORY);
        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.RECOMMENDATIONS_HISTORY_PATH + "/#", RECOMMENDATIONS_HISTORY_ID);

        // Only the collection form is registered here, so every method treats
        // active_recommendation/5 as an unknown URI.
        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.ACTIVE_RECOMMENDATION_PATH, ACTIVE_RECOMMENDATION);

        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.RATINGS_PATH, RATINGS);
        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.RATINGS_PATH + "/#", RATINGS_ID);

        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.RATINGS_TO_POST_PATH, RATINGS_TO_POST);
        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.RATINGS_TO_POST_PATH + "/#", RATINGS_TO_POST_ID);

        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.LINKS_PATH, LINKS);
        sURIMatcher.addURI(CarbonDataContract.AUTHORITY, CarbonDataContract.LINKS_PATH + "/#", LINKS_ID);
    }

    @Override
    public boolean onCreate() {
        // Building the helper does not open the database; that waits for the first
        // getWritableDatabase call. Returning true tells the framework the provider loaded.
        database = new CarbonDataOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // The builder holds the table and any row-id filter. When the query runs, the caller's
        // selection is ANDed with the appendWhere text.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // Check if the caller has requested a column which does not exists
        switch (sURIMatcher.match(uri)) {
            case USERS:
                queryBuilder.setTables("carbon_user");
                // Projection names are checked before any SQL runs, so an unknown column fails
                // with IllegalArgumentException rather than an SQLite error.
                checkColumns(projection, UserTable.COLUMNS);
                break;
            case USER_ID:
                queryBuilder.setTables("carbon_user");
                checkColumns(projection, UserTable.COLUMNS);
                // The appended segment can only be digits, because the '#' pattern matched it. For
                // example, users/7 gives the filter _id=7.
                queryBuilder.appendWhere("_id="
                        + uri.getLastPathSegment());
                break;
            case COHORTS:
                queryBuilder.setTables(CohortTable.TABLE);
                checkColumns(projection, CohortTable.COLUMNS);
                break;
            case COHORT_ID:
                queryBuilder.setTables(CohortTable.TABLE);
                checkColumns(projection, CohortTable.COLUMNS);
                queryBuilder.appendWhere(CohortTable.COLUMN_ID + "="
                        + uri.getLastPathSegment());
                break;
            case ORGANIZATIONS:
                queryBuilder.setTables("carbon_organization");
                checkColumns(projection, OrganizationTable.COLUMNS);
                break;
            case ORGANIZATION_ID:
                queryBuilder.setTables("carbon_organization");
                checkColumns(projection, OrganizationTable.COLUMNS);
                queryBuilder.appendWhere("_id="
                        + uri.getLastPathSegment());
                break;
            case USER_ORGANIZATIONS:
                queryBuilder.setTables("carbon_user_organizations");
                checkColumns(projection, UserOrganizationsTable.COLUMNS);
                break;
            // The number in this URI filters on the _id column of carbon_user_organizations, the
            // same column every other item URI uses.
            case USER_ID_ORGANIZATIONS:
                queryBuilder.setTables("carbon_user_organizations");
                checkColumns(projection, UserOrganizationsTable.COLUMNS);
                queryBuilder.appendWhere("_id="
                        + uri.getLastPathSegment());
                break;
            case RECOMMENDATIONS:
                queryBuilder.setTables("carbon_recommendation");
                checkColumns(projection, RecommendationTable.COLUMNS);
                break;
            case RECOMMENDATIONS_ID:
                queryBuilder.setTables("carbon_recommendation");
                checkColumns(projection, RecommendationTable.COLUMNS);
                queryBuilder.appendWhere("_id="
                        + uri.getLastPathSegment());
                break;
            case RECOMMENDATIONS_HISTORY:
                queryBuilder.setTables("carbon_recommendation_history");
                checkColumns(projection, RecommendationHistoryTable.COLUMNS);
                break;
            case RECOMMENDATIONS_HISTORY_ID:
                queryBuilder.setTables("carbon_recommendation_history");
                checkColumns(projection, RecommendationHistoryTable.COLUMNS);
                queryBuilder.appendWhere("_id="
                        + uri.getLastPathSegment());
                break;
            case ACTIVE_RECOMMENDATION:
                queryBuilder.setTables(ActiveRecommendationTable.TABLE);
                checkColumns(projection, ActiveRecommendationTable.COLUMNS);
                break;
            case RATINGS:
                queryBuilder.setTables("carbon_rating");
                checkColumns(projection, RatingTable.COLUMNS);
                break;
            case RATINGS_ID:
                queryBuilder.setTables("carbon_rating");
                checkColumns(projection, RatingTable.COLUMNS);
                queryBuilder.appendWhere("_id="
                        + uri.getLastPathSegment());
                break;
            case RATINGS_TO_POST:
                queryBuilder.setTables("carbon_rating_to_post");
                checkColumns(projection, RatingToPostTable.COLUMNS);
                break;
            case RATINGS_TO_POST_ID:
                queryBuilder.setTables("carbon_rating_to_post");
                checkColumns(projection, RatingToPostTable.COLUMNS);
                queryBuilder.appendWhere("_id="
                        + uri.getLastPathSegment());
                break;
            case LINKS:
                queryBuilder.setTables("carbon_link");
                checkColumns(projection, LinkTable.COLUMNS);
                break;
            case LINKS_ID:
                queryBuilder.setTables("carbon_link");
                checkColumns(projection, LinkTable.COLUMNS);
                queryBuilder.appendWhere("_id="
                        + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Reads also go through the writable handle. The returned cursor stays open, and the
        // caller must close it.
        SQLiteDatabase db = database.getWritableDatabase();
        // groupBy and having are always passed as null, so a query can only filter and sort.
        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI, so the type strings in CarbonDataContract.Users are
        // not reported through this method.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqlDB = database.getWritableDatabase();

        long id;

        switch (sURIMatcher.match(uri)) {
            case USERS:
                // Unlike insert, insertOrThrow raises the constraint error, which lets the catch
                // turn a duplicate user_id into an update of that row.
                try {
                    // On a constraint clash the row is updated by user_id, and the returned id is
                    // then looked up by user_id.
                    id = sqlDB.insertOrThrow("carbon_user", null, values);
                } catch (SQLiteConstraintException e) {
                    String whereClause = "user_id=?";
                    String[] whereArgs = new String[]{values.getAsString("user_id")};
                    // If duplicates found, update.
                    sqlDB.update("carbon_user", values, whereClause, whereArgs);
                    // findRowId returns -1 when no row has this user_id, which makes the result
                    // users/-1.
                    id = findRowId(sqlDB, "carbon_user", whereClause, whereArgs);
                }

                // notify all listeners of changes and return itemUri
                sendNotification(uri);
                return Uri.parse(CarbonDataContract.USERS_PATH + "/" + id);
            case COHORTS:
                try {
                    id = sqlDB.insertOrThrow(CohortTable.TABLE, null, values);
                    // A notification is sent only when the insert itself succeeds. The conflict
                    // path below only looks up the existing row and changes nothing.
                    sendNotification(uri);
                } catch (SQLiteConstraintException e) {
                    // The existing cohort is found by three of its columns: cohort id, name and
                    // directory.
                    String whereClause = CohortTable.COLUMN_COHORT_ID + "=? AND " +CohortTable.COLUMN_NAME + "=? AND "  + CohortTable.COLUMN_DIRECTORY + "=?";
                    String[] whereArgs = new String[]{values.getAsString(CohortTable.COLUMN_COHORT_ID),values.getAsString(CohortTable.COLUMN_NAME),values.getAsString(CohortTable.COLUMN_DIRECTORY)};
                    Cursor c = sqlDB.query(CohortTable.TABLE, new String[]{CohortTable.COLUMN_ID},
                            whereClause,
                            whereArgs, null, null, null);

                    // When no row matches these three values, the call ends in
                    // IllegalArgumentException instead of returning an id.
                    if (c.moveToFirst()) {
                        id = c.getInt(c.getColumnIndex(CohortTable.COLUMN_ID));
                        c.close();
                    } else {
                        throw new IllegalArgumentException("Can't update or insert Cohort");
                    }
                }
                return Uri.parse(CarbonDataContract.COHORTS_PATH + "/" + id);
            case ORGANIZATIONS:
                try {
                    id = sqlDB.insertOrThrow("carbon_organization", null, values);
                } catch (SQLiteConstraintException e) {
                    String whereClause = "organization_id=?";
                    String[] whereArgs = new String[]{values.getAsString("organization_id")};
                    // If duplicates found, update.
                    sqlDB.update("carbon_organization", values, whereClause, whereArgs);
                    id = findRowId(sqlDB, "carbon_organization", whereClause, whereArgs);
                }

                // notify all listeners of changes and return itemUri
                sendNotification(uri);
                return Uri.parse(CarbonDataContract.ORGANIZATIONS_PATH + "/" + id);
            case USER_ORGANIZATIONS:
                try {
                    id = sqlDB.insertOrThrow("carbon_user_organizations", null, values);
                    sendNotification(uri);
                } catch (SQLiteConstraintException e) {
                    // Works like the cohort case: a duplicate user and organization pair keeps the
                    // stored row unchanged, and its _id is returned without a notification.
                    String whereClause = "user_id=? AND organization_id=?";
                    String[] whereArgs = new String[]{values.getAsString("user_id"), values.getAsString("organization_id")};
                    Cursor c = sqlDB.query("carbon_user_organizations", new String[]{"_id"},
                            whereClause,
                            whereArgs, null, null, null);

                    if (c.moveToFirst()) {
                        id = c.getInt(c.getColumnIndex("_id"));
                        c.close();
                    } else {
                        throw new IllegalArgumentException("Can't update or insert User organizations");
                    }
                }
                return Uri.parse(CarbonDataContract.USER_ORGANIZATIONS_PATH + "/" + id);
            case RECOMMENDATIONS:
                // Plain insert returns -1 on failure instead of throwing, which gives
                // recommendations/-1.
                id = sqlDB.insert("carbon_recommendation", null, values);
                // notify all listeners of changes and return itemUri
                sendNotification(uri);
                return Uri.parse(CarbonDataContract.RECOMMENDATIONS_PATH + "/" + id);
            case RECOMMENDATIONS_HISTORY:
                id = sqlDB.insert("carbon_recommendation_history", null, values);
                // notify all listeners of changes and return itemUri
                sendNotification(uri);
                return Uri.parse(CarbonDataContract.RECOMMENDATIONS_HISTORY_PATH + "/" + id);
            case ACTIVE_RECOMMENDATION:
                // Active recommendation should be singleton, so delete previous and insert new.
                sqlDB.delete(ActiveRecommendationTable.TABLE, null, null);
                // The null where clause above deletes every row, so afterwards the table holds at
                // most this one new row. If this insert fails, the table is left empty.
                id = sqlDB.insert(ActiveRecommendationTable.TABLE, null, values);
                // notify all listeners of changes and return itemUri
                sendNotification(uri);
                return Uri.parse(CarbonDataContract.ACTIVE_RECOMMENDATION_PATH + "/" + id);
            case RATINGS:
                try {
                    id = sqlDB.insertOrThrow("carbon_rating", null, values);
                } catch (SQLiteConstraintException e) {
                    // On a constraint error, the row whose _id equals the _id carried in values is
                    // overwritten with these values.
                    String whereClause = "_id=?";
                    String[] whereArgs = new String[]{values.getAsString("_id")};
                    // If duplicates found, update.
                    id = sqlDB.update("carbon_rating", values, whereClause, whereArgs);
                }

                // notify all listeners of changes and return itemUri
                sendNotification(uri);
                return Uri.parse(CarbonDataContract.RATINGS_PATH + "/" + id);
            case RATINGS_TO_POST:
                id = sqlDB.insert("carbon_rating_to_post", null, values);
                // notify all listeners of changes and return itemUri
                sendNotification(uri);
                return Uri.parse(CarbonDataContract.RATINGS_TO_POST_PATH + "/" + id);
            case LINKS:
                id = sqlDB.insert("carbon_link", null, values);
                // notify all listeners of changes and return itemUri
                sendNotification(uri);
                return Uri.parse(CarbonDataContract.LINKS_PATH + "/" + id);
            default:
                throw new IllegalArgumentException("Unkown URI: " + uri);
        }
    }

    /**
     * Returns the _id of the first row matching the clause, or -1 when none match. The cursor is
     * closed in finally, even if reading it throws.
     */
    private long findRowId(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
        Cursor c = db.query(table, new String[]{"_id"}, whereClause, whereArgs, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * Only collection URIs map to a table. An item URI such as ratings/3 reaches the default
     * branch and throws, so update and delete must pick rows through selection, for example
     * SELECTION_ID_BASED with the id as its argument.
     */
    private String getTableName(Uri uri) {
        switch (sURIMatcher.match(uri)) {
            case USERS:
                return "carbon_user";
            case COHORTS:
                return CohortTable.TABLE;
            case ORGANIZATIONS:
                return "carbon_organization";
            case USER_ORGANIZATIONS:
                return "carbon_user_organizations";
            case RECOMMENDATIONS:
                return "carbon_recommendation";
            case RECOMMENDATIONS_HISTORY:
                return "carbon_recommendation_history";
            case ACTIVE_RECOMMENDATION:
                return ActiveRecommendationTable.TABLE;
            case RATINGS:
                return "carbon_rating";
            case RATINGS_TO_POST:
                return "carbon_rating_to_post";
            case LINKS:
                return "carbon_link";
            default:
                throw new IllegalArgumentException("Unknown URI: "
                        + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase sqlDB = database.getWritableDatabase();

        // A null selection deletes every row of the table. The notification goes out even when no
        // row was removed.
        int rowsDeleted = sqlDB.delete(getTableName(uri), selection, selectionArgs);

        // notify all listeners of changes and return count
        sendNotification(uri);
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase sqlDB = database.getWritableDatabase();

        // The count is the number of rows SQLite changed. A selection that matches nothing updates
        // nothing, but still sends the notification.
        int rowsUpdated = sqlDB.update(getTableName(uri), values, selection,
                selectionArgs);

        // notify all listeners of changes and return count
        sendNotification(uri);
        return rowsUpdated;
    }

    /**
     * A null projection asks for all columns and passes. Otherwise every requested name must
     * appear in the table's list, and repeated names collapse in the set. For example, {"title",
     * "foo"} against ActiveRecommendationTable.COLUMNS fails on foo.
     */
    private void checkColumns(String[] projection, String[] availableColumns) {
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumn = new HashSet<>(Arrays.asList(availableColumns));
            // Check if all columns which are requested are available
            if (!availableColumn.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    // Batch operation stuff begins here

    private boolean mApplyingBatch = false;
    /**
     * Used only while a batch runs. The list is created lazily and holds each URI once.
     */
    private List<Uri> mDelayedNotifications;

    /**
     * Outside a batch, the change is reported at once. Inside one, it is queued so that observers
     * hear of it only after the transaction has ended.
     */
    protected void sendNotification(Uri uri) {
        if (mApplyingBatch) {
            if (mDelayedNotifications == null) {
                mDelayedNotifications = new ArrayList<Uri>();
            }
            // The contains check keeps each URI to one notification per batch, however many
            // operations touch it. For example, fifty inserts on ratings give one notifyChange.
            synchronized (this) {
                if (!mDelayedNotifications.contains(uri)) {
                    mDelayedNotifications.add(uri);
                }
            }
        } else {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * All operations run in one transaction, and each apply receives the results so far, so an
     * operation can refer back by index to an earlier one's id. An exception skips
     * setTransactionSuccessful, so endTransaction rolls back every change, and the exception
     * propagates to the caller.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The flag is an instance field, so while it is set, any write on this provider from any
        // thread has its notification deferred.
        mApplyingBatch = true;
        SQLiteDatabase db = database.getWritableDatabase();

        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results =
                    new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // apply calls back into this provider's query, insert, update or delete. These
                // join the open transaction because the helper hands back the same database
                // object.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            // The flag is reset and the queued URIs are sent in finally, so observers are notified
            // whether the batch committed or rolled back.
            db.endTransaction();
            mApplyingBatch = false;

            synchronized (this) {
                if (mDelayedNotifications != null) {
                    for (Uri uri : mDelayedNotifications) {
                        getContext().getContentResolver().notifyChange(uri, null);
                    }
                }
            }
        }
    }
}
