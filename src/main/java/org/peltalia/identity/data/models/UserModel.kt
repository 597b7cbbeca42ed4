package org.peltalia.identity.data.models

/**
 * Groups a user with its related lists; any list may be empty.
 */
data class UserModel(
    val user: UserEntity,
    val organizations: List<UserOrgEntity>,
    val aggregations: List<UserAggEntity>,
    val topics: List<TopicStatusEntity>,
)
