/*
 * Migration 5→6 adds following to user_topic_status_table; NOT NULL needs the default, so existing
 * rows get 0.
 */
@file:JvmName("IdentityDbKt")

package org.peltalia.identity.data.repo.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@JvmField
val IDENTITY_MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE user_topic_status_table ADD COLUMN following INTEGER NOT NULL DEFAULT 0")
    }

}
