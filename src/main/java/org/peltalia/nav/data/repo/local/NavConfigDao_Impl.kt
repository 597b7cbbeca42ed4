package org.peltalia.nav.data.repo.local

import android.database.Cursor
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import javax.annotation.processing.Generated
import org.peltalia.nav.data.model.NavConfig
import org.peltalia.nav.data.model.NavContentType
import org.peltalia.nav.data.model.NavItem

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class NavConfigDao_Impl(
  __db: RoomDatabase,
) : NavConfigDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfNavConfig: EntityInsertionAdapter<NavConfig>

  private val __insertionAdapterOfNavItem: EntityInsertionAdapter<NavItem>

  private val __preparedStmtOfDeleteNavConfig: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAllNavItems: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfNavConfig = object : EntityInsertionAdapter<NavConfig>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `NavConfig` (`id`) VALUES (?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: NavConfig) {
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, _tmpId)
        }
      }
    }
    this.__insertionAdapterOfNavItem = object : EntityInsertionAdapter<NavItem>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `NavItem` (`id`,`configId`,`title`,`type`,`contentLink`,`selectedIconUri`,`unselectedIconUri`,`containsAudio`,`iamEventKey`,`accessibilityLabel`,`analyticsLabel`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: NavItem) {
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, _tmpId)
        }
        val _tmpConfigId: String? = entity.configId
        if (_tmpConfigId == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpConfigId)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpTitle)
        }
        val _tmpType: NavContentType? = entity.type
        if (_tmpType == null) {
          statement.bindNull(4)
        } else {
          val _tmp: String = when (_tmpType) {
            NavContentType.module_list -> "module_list"
            NavContentType.webview -> "webview"
            NavContentType.unknown -> "unknown"
          }
          statement.bindString(4, _tmp)
        }
        val _tmpContentLink: String? = entity.contentLink
        if (_tmpContentLink == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpContentLink)
        }
        val _tmpSelectedIconUri: String? = entity.selectedIconUri
        if (_tmpSelectedIconUri == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpSelectedIconUri)
        }
        val _tmpUnselectedIconUri: String? = entity.unselectedIconUri
        if (_tmpUnselectedIconUri == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpUnselectedIconUri)
        }
        val _tmp_1: Int = if (entity.containsAudio) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        val _tmpIamEventKey: String? = entity.iamEventKey
        if (_tmpIamEventKey == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpIamEventKey)
        }
        val _tmpAccessibilityLabel: String? = entity.accessibilityLabel
        if (_tmpAccessibilityLabel == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, _tmpAccessibilityLabel)
        }
        val _tmpAnalyticsLabel: String? = entity.analyticsLabel
        if (_tmpAnalyticsLabel == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, _tmpAnalyticsLabel)
        }
      }
    }
    this.__preparedStmtOfDeleteNavConfig = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM NavConfig"
    }
    this.__preparedStmtOfDeleteAllNavItems = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM NavItem"
    }
  }

  public override fun insert(navConfig: NavConfig) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfNavConfig.insert(navConfig)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun insert(navItems: List<NavItem>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfNavItem.insert(navItems)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun replaceAll(navConfig: NavConfig, navItems: List<NavItem>) {
    __db.beginTransaction()
    try {
      super.replaceAll(navConfig, navItems)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun deleteNavConfig() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteNavConfig.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteNavConfig.release(_stmt)
    }
  }

  public override fun deleteAllNavItems() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllNavItems.acquire()
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteAllNavItems.release(_stmt)
    }
  }

  public override fun navItems(): List<NavItem> {
    val _sql: String = "select * from NavItem"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfConfigId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "configId")
      val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
      val _cursorIndexOfType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfContentLink: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLink")
      val _cursorIndexOfSelectedIconUri: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "selectedIconUri")
      val _cursorIndexOfUnselectedIconUri: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "unselectedIconUri")
      val _cursorIndexOfContainsAudio: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "containsAudio")
      val _cursorIndexOfIamEventKey: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "iamEventKey")
      val _cursorIndexOfAccessibilityLabel: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "accessibilityLabel")
      val _cursorIndexOfAnalyticsLabel: Int = CursorUtil.getColumnIndexOrThrow(_cursor,
          "analyticsLabel")
      val _result: MutableList<NavItem> = ArrayList<NavItem>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: NavItem
        val _tmpId: String?
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId)
        }
        val _tmpConfigId: String?
        if (_cursor.isNull(_cursorIndexOfConfigId)) {
          _tmpConfigId = null
        } else {
          _tmpConfigId = _cursor.getString(_cursorIndexOfConfigId)
        }
        val _tmpTitle: String?
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
        }
        val _tmpType: NavContentType?
        val _tmp: String?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType)
        }
        _tmpType = when (_tmp) {
          null -> null
          "module_list" -> NavContentType.module_list
          "webview" -> NavContentType.webview
          "unknown" -> NavContentType.unknown
          else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: ${_tmp}")
        }
        val _tmpContentLink: String?
        if (_cursor.isNull(_cursorIndexOfContentLink)) {
          _tmpContentLink = null
        } else {
          _tmpContentLink = _cursor.getString(_cursorIndexOfContentLink)
        }
        val _tmpSelectedIconUri: String?
        if (_cursor.isNull(_cursorIndexOfSelectedIconUri)) {
          _tmpSelectedIconUri = null
        } else {
          _tmpSelectedIconUri = _cursor.getString(_cursorIndexOfSelectedIconUri)
        }
        val _tmpUnselectedIconUri: String?
        if (_cursor.isNull(_cursorIndexOfUnselectedIconUri)) {
          _tmpUnselectedIconUri = null
        } else {
          _tmpUnselectedIconUri = _cursor.getString(_cursorIndexOfUnselectedIconUri)
        }
        val _tmpContainsAudio: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfContainsAudio)
        _tmpContainsAudio = _tmp_1 != 0
        val _tmpIamEventKey: String?
        if (_cursor.isNull(_cursorIndexOfIamEventKey)) {
          _tmpIamEventKey = null
        } else {
          _tmpIamEventKey = _cursor.getString(_cursorIndexOfIamEventKey)
        }
        val _tmpAccessibilityLabel: String?
        if (_cursor.isNull(_cursorIndexOfAccessibilityLabel)) {
          _tmpAccessibilityLabel = null
        } else {
          _tmpAccessibilityLabel = _cursor.getString(_cursorIndexOfAccessibilityLabel)
        }
        val _tmpAnalyticsLabel: String?
        if (_cursor.isNull(_cursorIndexOfAnalyticsLabel)) {
          _tmpAnalyticsLabel = null
        } else {
          _tmpAnalyticsLabel = _cursor.getString(_cursorIndexOfAnalyticsLabel)
        }
        _item =
            NavItem(_tmpId!!,_tmpConfigId!!,_tmpTitle!!,_tmpType!!,_tmpContentLink!!,_tmpSelectedIconUri!!,_tmpUnselectedIconUri!!,_tmpContainsAudio,_tmpIamEventKey!!,_tmpAccessibilityLabel!!,_tmpAnalyticsLabel!!)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }
}
