package org.peltalia.nav.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The stored nav config; its id is the parent id of every [NavItem] of the config.
 */
@Entity
data class NavConfig(
    @PrimaryKey
    val id: String
)
