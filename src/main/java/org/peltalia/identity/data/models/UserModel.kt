package org.peltalia.identity.data.models

/**
 * Groups a user with its related lists; any list may be empty.
 */
data class UserModel(
    val user: UserEntity,
    val organizations: List<UserOrgEntity>,
    val aggregations: List<UserAggEntity>,
    val topics: List<TopicStatusEntity>,
) {
    /**
     * The user's full name, or null when neither part is stored.
     */
    fun name(): String? = "${user.firstName} ${user.lastName}".trim().ifEmpty { null }

    /**
     * Null for a signed-out user, who has no email address.
     */
    fun email(): String? = user.email.ifBlank { null }
}
