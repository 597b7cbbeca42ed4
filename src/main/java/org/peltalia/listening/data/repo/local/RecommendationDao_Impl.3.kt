package org.peltalia.listening.data.repo.local

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Each delete operation runs a prepared statement inside a database transaction.
 */
public class RecommendationDao_Impl(
  __db: RoomDatabase,
) : RecommendationDao {
  @JvmField
  public val __db: RoomDatabase

  @JvmField
  public val __preparedStmtOfDeleteAllFlowRecs: SharedSQLiteStatement

  @JvmField
  public val __preparedStmtOfDeleteFlowRec: SharedSQLiteStatement

  @JvmField
  public val __preparedStmtOfDeleteActiveRec: SharedSQLiteStatement

  @JvmField
  public val __preparedStmtOfDeleteListenLaterRec: SharedSQLiteStatement

  @JvmField
  public val __preparedStmtOfDeleteFromPlaylist: SharedSQLiteStatement

  @JvmField
  public val __preparedStmtOfDeletePlaylist: SharedSQLiteStatement

  public override fun deleteActiveRec() {
    // Room throws here if this thread is inside a suspending transaction, so these blocking
    // deletes cannot run nested in one.
    __db.assertNotSuspendingTransaction()
    // The shared statement is reused across calls, so it must be released in the matching finally
    // even when the delete throws.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteActiveRec.acquire()
    try {
      __db.beginTransaction()
      try {
        // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the delete
        // back.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        // This sits in finally so the transaction is always closed. Without the success mark it
        // rolls back.
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteActiveRec.release(_stmt)
    }
  }

  public override fun deleteAllFlowRecs() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllFlowRecs.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteAllFlowRecs.release(_stmt)
    }
  }

  public override fun deleteFlowRec(uid: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFlowRec.acquire()
    try {
      var _argIndex: Int = 1
      // SQLite parameter indexes start at 1. A null uid is bound as SQL NULL rather than leaving
      // the slot holding a value from an earlier call.
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, uid)
      }
      // Binding happens before the transaction opens. Only the execute step is inside it.
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Releasing lets the next caller reuse this compiled statement. Skipping it would leave the
      // statement held by this call.
      __preparedStmtOfDeleteFlowRec.release(_stmt)
    }
  }

  public override fun deleteListenLaterRec(uid: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteListenLaterRec.acquire()
    try {
      var _argIndex: Int = 1
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, uid)
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteListenLaterRec.release(_stmt)
    }
  }

  public override fun deleteFromPlaylist(uid: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFromPlaylist.acquire()
    try {
      var _argIndex: Int = 1
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, uid)
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteFromPlaylist.release(_stmt)
    }
  }

  public override fun deletePlaylist(playlistId: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeletePlaylist.acquire()
    try {
      var _argIndex: Int = 1
      // A null playlistId is bound as SQL NULL, the same way as the uid deletes above.
      if (playlistId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, playlistId)
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeletePlaylist.release(_stmt)
    }
  }
}
