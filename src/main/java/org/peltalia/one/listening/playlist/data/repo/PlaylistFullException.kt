/*
 * Marks a playlist that cannot take more uids. ListenLaterMigrationWorker treats it as a reason
 * not to retry.
 */
package org.peltalia.one.listening.playlist.data.repo

class PlaylistFullException : Exception()
