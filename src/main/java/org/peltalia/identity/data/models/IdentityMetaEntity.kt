/*
 * Keeps identity metadata in a Room table keyed by the last_user_refresh timestamp, so two rows
 * with the same refresh time share a key; login_type holds a LoginType.
 */
package org.peltalia.identity.data.models

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "identity_metadata_table", primaryKeys = ["last_user_refresh"])
data class IdentityMetaEntity(
    @ColumnInfo(name = "last_user_refresh") var lastUserRefresh : Long = 0,
    @ColumnInfo(name = "profile_image_url") var profileImageUrl: String = "",
    @ColumnInfo(name = "has_imported_topics") var hasImportedTopics: Boolean = false,
    @ColumnInfo(name = "login_type") var loginType: LoginType = LoginType.NONE
)
