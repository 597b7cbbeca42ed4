/*
 * Sets up process-wide services when the application starts and tears some of them down in
 * onTerminate. onCreate publishes the app graph, initializes Firebase and the graph, and registers
 * a preference listener that reacts to the listen-later download setting. It then queues two
 * network-constrained background jobs through WorkManager and registers a connectivity callback.
 * The listener is kept in a property so that the same instance can be unregistered later.
 */
package org.peltalia.one

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.google.firebase.FirebaseApp
import com.peltalia.rad.appGraph

import java.util.concurrent.TimeUnit

import org.peltalia.nav.data.NavConfigRefreshWorker
import org.peltalia.one.di.AppGraphInstance
import org.peltalia.one.listening.listenlater.data.repo.ListenLaterRepo
import org.peltalia.one.listening.playlist.ListenLaterMigrationWorker
import org.peltalia.util.Tracking
import org.peltalia.util.data.NetworkMonitoring
import org.peltalia.util.data.monitoringRequest

abstract class OneAppBase : Application() {
    /**
     * Assigned in onCreate and read again in onTerminate, so it must not be touched before
     * onCreate has run.
     */
    lateinit var sharedPrefs: SharedPreferences

    /**
     * Reacts only to the listen_later_download key. Any other stored value, including a missing
     * one read as 0, counts as off. Both branches record the choice as the string "true" or
     * "false" in the download_preference user property.
     */
    @Suppress("DEPRECATION")
    val sharedPrefsListener: SharedPreferences.OnSharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPrefs, key ->
        if (key == "listen_later_download") {
            // 2 means downloads are turned on
            if (sharedPrefs.getInt("listen_later_download", 0) == 2) {
                ListenLaterRepo.downloadNeededRecommendations(this@OneAppBase)
                Tracking.instance(this)
                appGraph().analytics
                        .setUserProperty("download_preference", true.toString())
            } else {
                Tracking.instance(this)
                appGraph().analytics
                        .setUserProperty("download_preference", false.toString())
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Throws ClassCastException unless the running application is a OneApp. The graph is
        // stored here before the initialize call below goes through AppGraphInstance.appGraph.
        AppGraphInstance.appGraphImpl = (this as OneApp).appGraph


        FirebaseApp.initializeApp(this)
        AppGraphInstance.appGraph.initialize(this)

        //start listener to check when user turns on downloads
        sharedPrefs = getSharedPreferences("NPROnePreferences", MODE_PRIVATE)
        sharedPrefs.registerOnSharedPreferenceChangeListener(sharedPrefsListener)

        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val request = PeriodicWorkRequestBuilder<NavConfigRefreshWorker>(24, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()
        // With KEEP, a refresh that is already scheduled stays in place, so restarting the app
        // does not reset the 24-hour period. The job runs only while a network is connected.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("navConfigRefresh", ExistingPeriodicWorkPolicy.KEEP, request)
        // Listen-later items left from the older list move into the playlist once a network is there.
        WorkManager.getInstance(this).enqueueUniqueWork("listenLaterMigration", ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<ListenLaterMigrationWorker>().setConstraints(constraints).build())

        (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.registerNetworkCallback(monitoringRequest(), NetworkMonitoring)
    }

    override fun onTerminate() {
        super.onTerminate()
        // Android calls onTerminate only in emulated process environments, so on devices the
        // listener and the network callback stay registered for the life of the process.
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(sharedPrefsListener)

        (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.unregisterNetworkCallback(NetworkMonitoring)
    }
}
