/*
 * Declares a Room DAO interface that has no queries or operations of its own.
 */
package org.peltalia.listening.data.repo.local

import androidx.room.Dao

@Dao
interface ChannelDao
