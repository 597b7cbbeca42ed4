/*
 * Fetches remote settings, with an optional failure callback, and reads values by property name.
 */
package org.peltalia.one.di

interface RemoteConfig {
   fun fetch(onSuccess: () -> Unit, onFailure: (() -> Unit)?)
    fun stringValue(property: String): String
    fun longValue(property: String): Long
    fun doubleValue(property: String): Double
    fun booleanValue(property: String): Boolean
}
