package org.peltalia.identity.data.models

/**
 * Empty strings stand for unknown values; the converter always leaves the date fields blank.
 */
data class OrgMembershipEntity(
    var memberType : String = "",
    var memberSince : String = "",
    var membershipExpiration : String = "",
)
