/*
 * Room database for the signed-in user's identity data. It holds five entity tables, read and
 * written through the two DAOs declared below. Moving a version-5 database to 6 is covered by
 * IDENTITY_MIGRATION_5_6.
 */
package org.peltalia.identity.data.repo.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import org.peltalia.identity.data.models.IdentityMetaEntity
import org.peltalia.identity.data.models.LoginTypeConverter
import org.peltalia.identity.data.models.TopicStatusEntity
import org.peltalia.identity.data.models.UserAggEntity
import org.peltalia.identity.data.models.UserEntity
import org.peltalia.identity.data.models.UserOrgEntity

/**
 * With exportSchema false, Room writes no schema JSON file at build time.
 */
@Database(
    entities = [
        UserOrgEntity::class,
        UserEntity::class,
        TopicStatusEntity::class,
        UserAggEntity::class,
        IdentityMetaEntity::class
    ],
    exportSchema = false,
    version = 6
)
/**
 * Converters in LoginTypeConverter apply to every entity and DAO of this database.
 */
@TypeConverters(LoginTypeConverter::class)
abstract class IdentityDb : RoomDatabase() {

    abstract val userDao: UserDao
    abstract val metaDao: IdentityMetaDao

    companion object
}
