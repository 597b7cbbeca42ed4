package org.peltalia.one.inappmessaging.status.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per completed in-app message.
 */
@Entity
data class IAMStatus(
    @PrimaryKey
    @JvmField
    val messageId: Int
)
