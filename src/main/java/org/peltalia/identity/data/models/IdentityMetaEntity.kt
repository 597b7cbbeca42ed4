package org.peltalia.identity.data.models

/**
 * lastUserRefresh starts at 0, so a new record reads as never refreshed.
 */
data class IdentityMetaEntity(
    var lastUserRefresh : Long = 0,
    var profileImageUrl: String = "",
    var hasImportedTopics: Boolean = false,
    var loginType: LoginType = LoginType.NONE
)
