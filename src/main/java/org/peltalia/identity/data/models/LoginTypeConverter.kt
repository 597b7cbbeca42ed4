package org.peltalia.identity.data.models

import androidx.room.TypeConverter

/**
 * LoginType is stored as its ordinal in the login_type column.
 */
class LoginTypeConverter {
    @TypeConverter
    fun toLoginType(ordinal: Int): LoginType = LoginType.values()[ordinal]
}
