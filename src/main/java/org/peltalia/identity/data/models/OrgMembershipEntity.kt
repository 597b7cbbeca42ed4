/*
 * Holds membership columns as strings; UserConverter fills only memberType and always leaves both
 * dates empty.
 */
package org.peltalia.identity.data.models

import androidx.room.ColumnInfo

data class OrgMembershipEntity(
    @JvmField @ColumnInfo(name = "member_type") var memberType : String = "",
    @JvmField @ColumnInfo(name = "member_since") var memberSince : String = "",
    @JvmField @ColumnInfo(name = "expiration") var membershipExpiration : String = "",
)
