/*
 * Three ways to pair FLAG_IMMUTABLE with a second flag: replace the extras of a matching intent,
 * cancel it and create a new one, or allow a single send.
 */
package org.peltalia.util

import android.app.PendingIntent

/**
 * PendingIntent flags with FLAG_IMMUTABLE added, which Android 12 and later require.
 */
fun immutablePendingIntentUpdateCurrent(): Int = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

fun immutablePendingIntentCancelCurrent(): Int = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT

fun immutablePendingIntentOneShot(): Int = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
