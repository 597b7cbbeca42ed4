package org.peltalia.identity.data.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// Data models
@Entity(tableName = "user_topic_status_table")
data class TopicStatusEntity(
    @JvmField @PrimaryKey @ColumnInfo(name = "topic_id") var topicId : String = "",
    @JvmField var name : String = "",
    @JvmField var href : String = "",
    @JvmField var type : Int = 0,
    @JvmField var following : Boolean = false,
    @JvmField @ColumnInfo(name = "is_subscribed") var isSubscribed : Boolean = false,
) : NotificationPrefVM
