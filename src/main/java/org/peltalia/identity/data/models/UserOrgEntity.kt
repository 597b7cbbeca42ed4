package org.peltalia.identity.data.models

import androidx.room.Embedded
import androidx.room.Entity

/**
 * orgId alone is the key, so a second row with the same orgId replaces the first.
 */
@Entity(primaryKeys = ["orgId"], tableName = "ORG_USER")
data class UserOrgEntity(
    val orgId: String,
    val isPrimaryOrg: Boolean,
    val displayName: String,
    val callLetters: String,
    val city: String,
    val logoUrl: String,
    val smallLogoUrl: String,
    val donationUrl: String,
    val orgTopicId: String,
    @Embedded val membership: OrgMembershipEntity,
    val gatewayToken: String,
    val upLink: String,
) {
    /**
     * Room needs a no-argument constructor; every field starts empty or false and is filled in
     * afterwards.
     */
    constructor() : this(
        "", false, "", "", "", "", "", "", "",
        OrgMembershipEntity("", "", ""), "", ""
    )
}
