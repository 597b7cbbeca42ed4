/*
 * Holds one affiliation record decoded from JSON. Equality, hashing and text form cover all eight
 * properties, so two records from separate responses compare equal when every field matches, with
 * the maps compared by content.
 */
package org.peltalia.base.data.model

import kotlinx.serialization.Serializable

/**
 * When decoding, id, href and following have no default and must be present in the input; the
 * other properties fall back to null when absent.
 */
@Serializable
class Affiliation(
    val id: String,
    val title: String? = null,
    val rating: Float? = null,
    val href: String,
    val daysSinceLastListen: Int? = null,
    val notif_following: Map<String, String>? = null,
    val notif_rated: Map<String, String>? = null,
    val following: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Affiliation) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (rating != other.rating) return false
        if (href != other.href) return false
        if (daysSinceLastListen != other.daysSinceLastListen) return false
        if (notif_following != other.notif_following) return false
        if (notif_rated != other.notif_rated) return false
        if (following != other.following) return false

        return true
    }

    /**
     * Combines the fields with multiplier 31 in declaration order, counting null as 0 and
     * following as 1 or 0, so it uses the same fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + href.hashCode()
        result = 31 * result + (daysSinceLastListen?.hashCode() ?: 0)
        result = 31 * result + (notif_following?.hashCode() ?: 0)
        result = 31 * result + (notif_rated?.hashCode() ?: 0)
        result = 31 * result + (if (following) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Affiliation(id=$id, title=$title, rating=$rating, href=$href, daysSinceLastListen=$daysSinceLastListen, notif_following=$notif_following, notif_rated=$notif_rated, following=$following)"
    }
}
