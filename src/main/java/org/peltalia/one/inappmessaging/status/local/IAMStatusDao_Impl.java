/*
 * Room implementation of IAMStatusDao that stores message IDs in the IAMStatus table and exposes
 * them as a Flow. insert writes one row inside a transaction. The flow reruns its query whenever
 * the iamstatus table is invalidated, mapping each row to an IAMStatus.
 */
package org.peltalia.one.inappmessaging.status.local;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.Flow;

import org.peltalia.one.inappmessaging.status.model.IAMStatus;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IAMStatusDao_Impl implements IAMStatusDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<IAMStatus> __insertionAdapterOfIAMStatus;

  public IAMStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIAMStatus = new EntityInsertionAdapter<IAMStatus>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a conflicting insert overwrite the existing row instead of failing.
        return "INSERT OR REPLACE INTO `IAMStatus` (`messageId`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IAMStatus value) {
        // Binds messageId to the single placeholder; SQLite bind indexes start at 1.
        stmt.bindLong(1, value.messageId);
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public void insert(final IAMStatus iamStatus) {
    // Must not be called inside a suspending transaction. The transaction is marked successful
    // only if the insert returns normally; otherwise endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIAMStatus.insert(iamStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<IAMStatus>> iamStatusFlow() {
    final String _sql = "select * from iamstatus";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells Room which table's changes re-emit the flow; false means the query
    // runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"iamstatus"}, new Callable<List<IAMStatus>>() {
      @Override
      public List<IAMStatus> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          // Presized to the row count; an empty table yields an empty list rather than null.
          final List<IAMStatus> _result = new ArrayList<IAMStatus>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IAMStatus _item;
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _item = new IAMStatus(_tmpMessageId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object when this callable is garbage collected, since the flow
        // may rerun the statement many times before then.
        _statement.release();
      }
    });
  }
}
