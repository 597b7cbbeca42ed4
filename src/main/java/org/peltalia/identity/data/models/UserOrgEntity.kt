/*
 * Stores each organization a user belongs to as one row of user_orgs_table, with the
 * OrgMembershipEntity fields embedded as extra columns of that same row rather than a separate
 * table.
 */
package org.peltalia.identity.data.models

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

/**
 * The org id alone is the key, so the table holds at most one row per organization id.
 */
@Entity(primaryKeys = ["org_id"], tableName = "user_orgs_table")
data class UserOrgEntity(
    @JvmField @ColumnInfo(name = "org_id") val orgId: String,
    @JvmField @ColumnInfo(name = "primary_org") val isPrimaryOrg: Boolean,
    @JvmField @ColumnInfo(name = "display_name") val displayName: String,
    @JvmField @ColumnInfo(name = "call_letters") val callLetters: String,
    @JvmField val city: String,
    @JvmField @ColumnInfo(name = "logo_url") val logoUrl: String,
    @JvmField @ColumnInfo(name = "small_logo_url") val smallLogoUrl: String,
    @JvmField @ColumnInfo(name = "donation_url") val donationUrl: String,
    @JvmField @ColumnInfo(name = "org_topic_id") val orgTopicId: String,
    @JvmField @Embedded val membership: OrgMembershipEntity,
    @JvmField @ColumnInfo(name = "gateway_token") val gatewayToken: String,
    @JvmField @ColumnInfo(name = "up_link") val upLink: String,
) {
    /**
     * Yields an organization whose strings are all empty, with isPrimaryOrg false and an all-empty
     * membership.
     */
    constructor() : this(
        "", false, "", "", "", "", "", "", "",
        OrgMembershipEntity("", "", ""), "", ""
    )
}
