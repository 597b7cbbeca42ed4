/*
 * Takes a nullable media session to route and a teardown call.
 */
package org.peltalia.one.di

import android.support.v4.media.session.MediaSessionCompat

interface CastMediaRouter {
    fun setMediaSessionCompat(mediaSessionCompat: MediaSessionCompat?)
    fun tearDown()
}
