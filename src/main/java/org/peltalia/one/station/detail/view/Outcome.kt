/*
 * Success wraps loaded content; out T makes both covariant.
 */
package org.peltalia.one.station.detail.view

/**
 * The outcome of a page load; the station page shows only a Success.
 */
sealed class Outcome<out T>

class Success<out T>(val content: T) : Outcome<T>()
