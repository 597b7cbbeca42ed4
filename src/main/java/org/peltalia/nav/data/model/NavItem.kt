/*
 * Room entity for one navigation entry, holding its content link, icons and labels.
 */
package org.peltalia.nav.data.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class NavItem(
    @PrimaryKey
    val id: String,
    val configId: String,
    val title: String,
    val type: NavContentType,
    val contentLink: String,
    val selectedIconUri: String,
    val unselectedIconUri: String,
    val containsAudio: Boolean,
    val iamEventKey: String,
    val accessibilityLabel: String,
    val analyticsLabel: String
) {
    @Ignore
    val destId = id.hashCode()
}
