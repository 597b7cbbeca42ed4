/*
 * Publishes the installed app's version name, prefixed with "v", as a single-value flow.
 */
package org.peltalia.one.home.viewmodel

import android.app.Application
import android.content.pm.PackageManager

import androidx.lifecycle.AndroidViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The package info is read once, at construction, so every collector gets the same string.
     */
    val appVersion: Flow<String> = flowOf(
            try {
                "v" + application.packageManager.getPackageInfo(application.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package is not found, the flow emits an empty string.
                e.printStackTrace()
                ""
            }
    ).distinctUntilChanged()
}
