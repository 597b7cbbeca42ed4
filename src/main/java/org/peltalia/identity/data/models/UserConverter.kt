/*
 * Maps a UserDocument into a UserModel of Room entities: one UserEntity, one UserOrgEntity per
 * organization, and one UserAggEntity plus one TopicStatusEntity per affiliation. Nullable
 * document fields become empty strings, 0 or false, so the entities keep non-null values. Both
 * affiliation lists are built in the same order from Affiliation.toUserAgg, so index i in
 * aggregations and topics refers to the same affiliation.
 */
package org.peltalia.identity.data.models

import org.peltalia.base.data.model.Affiliation
import org.peltalia.identity.data.model.UserDocument

internal fun UserDocument.toAppModel() : UserModel {

    val ud = this.attributes

    // The cohort's deferred registration keeps its default, and a null totalListeningTime gives 0.
    val user = UserEntity(
        userId = ud.id,
        email = ud.email ?: "",
        firstName = ud.firstName ?: "",
        lastName = ud.lastName ?: "",
        cohort = CohortEntity(
            ud.cohort.id,
            ud.cohort.name,
            ud.cohort.public ?: "",
        ),
        totalListeningTime = ud.totalListeningTime?.toLong() ?: 0,
        algoliaKey = ud.algolia.apiKey,
    )

    val userOrgs = mutableListOf<UserOrgEntity>()

    // Links are matched to organizations by position; a missing link gives an empty
    // upLink instead of throwing.
    ud.organizations.forEachIndexed { index, organization ->
        val orgLinks = this.links.organizations.getOrNull(index)
        // The first organization is the home station
        val isHome = (index == 0)
        // orgTopicId reads the "default" entry of notif_org, and a missing map or key gives an
        // empty string; the membership dates are always set to empty strings.
        val user = UserOrgEntity(
            orgId = organization.id,
            isPrimaryOrg = isHome,
            displayName = organization.displayName,
            callLetters = organization.call,
            city = organization.city,
            logoUrl = organization.logo ?: "",
            smallLogoUrl = organization.smallLogo ?: "",
            donationUrl = organization.donationUrl ?: "",
            orgTopicId = organization.notif_org?.get("default") ?: "",
            membership = OrgMembershipEntity(
                memberType = organization.membership?.memberType ?: "",
                memberSince = "",
                membershipExpiration = ""
            ),
            gatewayToken = organization.donation?.paymentGatewayToken ?: "",
            upLink = orgLinks?.href ?: ""
        )

        userOrgs.add(user)
    }

    val userAggs = mutableListOf<UserAggEntity>()
    ud.affiliations.forEach { aff ->
        aff.toUserAgg().apply {
            userAggs.add(this)
        }
    }

    val userTopics = mutableListOf<TopicStatusEntity>()
    // This second pass calls toUserAgg again instead of reading userAggs. For example, an
    // affiliation that is followed with a following topic "t" yields a TopicStatusEntity with
    // topicId "t", following true, type 1 and isSubscribed false.
    ud.affiliations.forEach { aff ->
        aff.toUserAgg().apply {
            val status = TopicStatusEntity(
                topicId = this.followTopic,
                name = this.title,
                href = this.href,
                type = 1,
                following = this.isFollowing
            )

            userTopics.add(status)

        }
    }

    return UserModel(
        user = user,
        organizations = userOrgs,
        aggregations = userAggs,
        topics = userTopics
    )
}

/**
 * Builds an unsaved UserAggEntity whose id stays 0 for Room to assign. A missing title or topic
 * gives "", a missing rating gives 0f, and missing days gives 0.
 */
internal fun Affiliation.toUserAgg() : UserAggEntity {

    val ua = UserAggEntity(
        aggregationId = this.id,
        title = this.title ?: "",
        href = this.href,
        isFollowing = this.following,
        followTopic = this.notif_following?.get("default") ?: "",
        ratedTopic = this.notif_rated?.get("default") ?: "",
        rating = this.rating ?: 0f,
        daysSinceLastListen = this.daysSinceLastListen ?: 0
    )

    return ua
}
