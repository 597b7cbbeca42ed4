/*
 * Implements RatingDao over Room. Each write runs its one statement in its own transaction, and
 * the read returns a Kotlin Flow. A PendedRating row spreads its Rating across ten columns, with
 * affiliations stored as a single string through Converters. Writes bind those columns in the same
 * order as the INSERT column list. The reader turns a row whose ten rating columns are all NULL
 * back into a null Rating, so a PendedRating inserted with a null Rating reads back unchanged.
 */
package org.peltalia.listening.data.repo.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import org.peltalia.listening.data.model.Converters;
import org.peltalia.listening.data.model.PendedRating;
import org.peltalia.listening.data.model.Rating;

/**
 * Room access to the PendedRating table: insert, delete all or one, and an observable list of all
 * rows, newest id first.
 */
public final class RatingDao_Impl implements RatingDao {
  /**
   * The database that every statement and transaction here runs against.
   */
  public final RoomDatabase __db;

  /**
   * Builds and binds the INSERT statement for one PendedRating.
   */
  public final EntityInsertionAdapter<PendedRating> __insertionAdapterOfPendedRating;

  /**
   * Cached statements are reused through acquire and release, and must be released after each use.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public RatingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE together with nullif(?, 0) means id 0 binds NULL, so SQLite assigns a new
    // id. A nonzero id, such as 7, replaces the existing row 7 or creates one with that id.
    this.__insertionAdapterOfPendedRating = new EntityInsertionAdapter<PendedRating>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `PendedRating` (`id`,`mediaId`,`origin`,`rating`,`elapsed`,`duration`,`affiliations`,`channel`,`timestamp`,`cohort`,`playlist`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PendedRating entity) {
        // The id is always bound. The other parameters depend on whether the entity has a Rating.
        statement.bindLong(1, entity.getId());
        final Rating _rating = entity.getRating();
        if (_rating != null) {
          final String _tmpMediaId = _rating.getMediaId();
          if (_tmpMediaId == null) {
            statement.bindNull(2);
          } else {
            statement.bindString(2, _tmpMediaId);
          }
          final String _tmpOrigin = _rating.getOrigin();
          if (_tmpOrigin == null) {
            statement.bindNull(3);
          } else {
            statement.bindString(3, _tmpOrigin);
          }
          final String _tmpRating = _rating.getRating();
          if (_tmpRating == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, _tmpRating);
          }
          statement.bindLong(5, _rating.getElapsed());
          statement.bindLong(6, _rating.getDuration());
          // Affiliations are stored as whatever string Converters.toString produces; a null result
          // is stored as NULL.
          final String _tmp = Converters.toString(_rating.getAffiliations());
          if (_tmp == null) {
            statement.bindNull(7);
          } else {
            statement.bindString(7, _tmp);
          }
          final String _tmpChannel = _rating.getChannel();
          if (_tmpChannel == null) {
            statement.bindNull(8);
          } else {
            statement.bindString(8, _tmpChannel);
          }
          final String _tmpTimestamp = _rating.getTimestamp();
          if (_tmpTimestamp == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpTimestamp);
          }
          final String _tmpCohort = _rating.getCohort();
          if (_tmpCohort == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpCohort);
          }
          final String _tmpPlaylist = _rating.getPlaylist();
          if (_tmpPlaylist == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmpPlaylist);
          }
        } else {
          // With no Rating, all ten rating parameters are NULL, including elapsed and duration.
          // The reader maps such a row back to a null Rating.
          statement.bindNull(2);
          statement.bindNull(3);
          statement.bindNull(4);
          statement.bindNull(5);
          statement.bindNull(6);
          statement.bindNull(7);
          statement.bindNull(8);
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Table names in SQLite are case-insensitive, so this lowercase name matches
        // `PendedRating`.
        final String _query = "DELETE FROM pendedrating";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM pendedrating WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PendedRating rating) {
    // Fails if called inside a suspending (coroutine) transaction; this blocking method must run
    // outside one.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped, and endTransaction then rolls
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPendedRating.insert(rating);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it returns for
    // reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // An id that matches no row deletes nothing and raises no error.
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Flow<List<PendedRating>> pendedRatingsFlow() {
    // Sorts newest id first, because ids come from autoincrement.
    final String _sql = "SELECT * FROM pendedrating ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flow watches the pendedrating table and reruns the Callable whenever Room sees that
    // table change. Each emission is a fresh list; an empty table emits an empty list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"pendedrating"}, new Callable<List<PendedRating>>() {
      @Override
      @NonNull
      public List<PendedRating> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run. getColumnIndexOrThrow throws if a column is
          // missing.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsed");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfAffiliations = CursorUtil.getColumnIndexOrThrow(_cursor, "affiliations");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfCohort = CursorUtil.getColumnIndexOrThrow(_cursor, "cohort");
          final int _cursorIndexOfPlaylist = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist");
          final List<PendedRating> _result = new ArrayList<PendedRating>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Rating _tmpRating;
            // This check mirrors the write path, which stores a null Rating as ten NULL columns.
            // Any non-NULL column produces a Rating, with NULL fields left null.
            if (_cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfOrigin) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfElapsed) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfAffiliations) && _cursor.isNull(_cursorIndexOfChannel) && _cursor.isNull(_cursorIndexOfTimestamp) && _cursor.isNull(_cursorIndexOfCohort) && _cursor.isNull(_cursorIndexOfPlaylist)) {
              _tmpRating = null;
            } else {
              final String _tmpMediaId;
              if (_cursor.isNull(_cursorIndexOfMediaId)) {
                _tmpMediaId = null;
              } else {
                _tmpMediaId = _cursor.getString(_cursorIndexOfMediaId);
              }
              final String _tmpOrigin;
              if (_cursor.isNull(_cursorIndexOfOrigin)) {
                _tmpOrigin = null;
              } else {
                _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
              }
              final String _tmpRating_1;
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _tmpRating_1 = null;
              } else {
                _tmpRating_1 = _cursor.getString(_cursorIndexOfRating);
              }
              final int _tmpElapsed;
              // elapsed and duration are written with bindLong but read back with getInt.
              _tmpElapsed = _cursor.getInt(_cursorIndexOfElapsed);
              final int _tmpDuration;
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              final List<String> _tmpAffiliations;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfAffiliations)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfAffiliations);
              }
              // Converters.toListOfString receives null when the column is NULL.
              _tmpAffiliations = Converters.toListOfString(_tmp);
              final String _tmpChannel;
              if (_cursor.isNull(_cursorIndexOfChannel)) {
                _tmpChannel = null;
              } else {
                _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
              }
              final String _tmpTimestamp;
              if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                _tmpTimestamp = null;
              } else {
                _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
              }
              final String _tmpCohort;
              if (_cursor.isNull(_cursorIndexOfCohort)) {
                _tmpCohort = null;
              } else {
                _tmpCohort = _cursor.getString(_cursorIndexOfCohort);
              }
              final String _tmpPlaylist;
              if (_cursor.isNull(_cursorIndexOfPlaylist)) {
                _tmpPlaylist = null;
              } else {
                _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
              }
              _tmpRating = new Rating(_tmpMediaId,_tmpOrigin,_tmpRating_1,_tmpElapsed,_tmpDuration,_tmpAffiliations,_tmpChannel,_tmpTimestamp,_tmpCohort,_tmpPlaylist);
            }
            // The id is not a constructor argument, so it is set afterwards from the id column.
            final PendedRating _item = new PendedRating(_tmpRating);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, even if mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
