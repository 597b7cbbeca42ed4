package org.peltalia.widget.headlines.ui

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/**
 * The stored key name is "hasloadedPreviously", so changing this string loses saved values.
 */
val hasLoadedPreviouslyKey: Preferences.Key<Boolean> = booleanPreferencesKey("hasloadedPreviously")
