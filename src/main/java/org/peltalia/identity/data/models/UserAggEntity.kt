package org.peltalia.identity.data.models

data class UserAggEntity(
    var aggregationId : String = "",
    var title : String = "",
    var href : String = "",
    var isFollowing : Boolean = false,
    var followTopic : String = "",
    var ratedTopic : String = "",
    var rating : Float = 0f,
    var daysSinceLastListen: Int = 0
) {
    /**
     * Kept out of the constructor, so equals, hashCode and copy ignore id.
     */
    var id : Long = 0L
}
