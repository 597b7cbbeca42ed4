/*
 * Holds an optional init intent action and a step that initializes from a Context.
 */
package org.peltalia.one.di

import android.content.Context

interface WazeGraph {
    val wazeInitIntent: String?
    fun initialize(context: Context)
}
