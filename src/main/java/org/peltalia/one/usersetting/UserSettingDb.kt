/*
 * Room database with IAMStatus as its only entity, reached through iamStatusDao, at schema version
 * 10 with no exported schema.
 */
package org.peltalia.one.usersetting

import androidx.room.Database
import androidx.room.RoomDatabase
import org.peltalia.one.inappmessaging.status.local.IAMStatusDao
import org.peltalia.one.inappmessaging.status.model.IAMStatus

@Database(entities = [IAMStatus::class], version = 10, exportSchema = false)
abstract class UserSettingDb : RoomDatabase() {
    abstract val iamStatusDao: IAMStatusDao
    companion object
}
