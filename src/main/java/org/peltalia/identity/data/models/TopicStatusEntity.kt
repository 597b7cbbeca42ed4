package org.peltalia.identity.data.models

// Data models
data class TopicStatusEntity(
    var topicId : String = "",
    var name : String = "",
    var href : String = "",
    var type : Int = 0,
    var following : Boolean = false,
    var isSubscribed : Boolean = false,
) : NotificationPrefVM
