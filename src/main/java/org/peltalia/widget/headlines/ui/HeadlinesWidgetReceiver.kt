/*
 * Receives the widget's system broadcasts, passes them to Glance, then starts a headline load on
 * update or restore and keeps an installed flag in preferences so the install analytics event
 * fires only when that flag turns from false to true. It also maintains one uniquely named
 * periodic HeadlinesWorker job that requires a network connection: onUpdate schedules it without
 * disturbing an existing job, while a broadcast carrying the replaceWorker extra, as the refresh
 * button sends, reschedules it from scratch.
 */
package org.peltalia.widget.headlines.ui

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.impl.WorkManagerImpl

import com.peltalia.rad.appGraph

import java.util.concurrent.TimeUnit

import org.peltalia.util.PreferenceUtils
import org.peltalia.widget.headlines.HeadlinesWorker

class HeadlinesWidgetReceiver : GlanceAppWidgetReceiver() {
    // Built on first use, so that Android (or Robolectric) may create the receiver before the
    // application has its graph.
    override val glanceAppWidget by lazy { HeadlinesWidget() }

    override fun onReceive(context: Context, intent: Intent) {

        Log.d("WidgetDebug", "onReceive: ${intent.action}")

        // The base receiver handles the broadcast first, before the extra work below.
        super.onReceive(context, intent)

        // Only the presence of the key matters, not its value; such a broadcast restarts the
        // periodic schedule with REPLACE.
        if (intent.extras != null && intent.extras!!.get("replaceWorker") != null) {
            intent.extras?.remove("replaceWorker")
            setupRefreshWorker(context, ExistingPeriodicWorkPolicy.REPLACE)
        }

        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE,
            AppWidgetManager.ACTION_APPWIDGET_RESTORED  -> {
                glanceAppWidget.initiateLoad(context)
                // Deletion or disabling below resets the flag, so a later update broadcast sends
                // the install event again.
                if (!PreferenceUtils.hasHeadlinesWidgetInstalled(context)) {
                    PreferenceUtils.updateHasHeadlinesWidget(context, true)
                    appGraph().analytics.event("headlines_widget_install", null)
                }
            }
            AppWidgetManager.ACTION_APPWIDGET_DELETED,
            AppWidgetManager.ACTION_APPWIDGET_DISABLED -> {
                if (PreferenceUtils.hasHeadlinesWidgetInstalled(context)) {
                    PreferenceUtils.updateHasHeadlinesWidget(context, false)
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        appGraph().identityAuthGraph
        // KEEP leaves an already queued job and its timing untouched, so routine update broadcasts
        // do not push back the next refresh.
        setupRefreshWorker(context, ExistingPeriodicWorkPolicy.KEEP)
    }

    fun setupRefreshWorker(context: Context, policy: ExistingPeriodicWorkPolicy) {
        // A remote config value of 0 falls back to 60 minutes; any other value, say 30, is used
        // directly as the interval in minutes.
        val refreshWorkerPolling =
            if (appGraph().rc.longValue("headlines_widget_polling") == 0L) 60L else appGraph().rc.longValue(
                "headlines_widget_polling"
            )
        val constraints = Constraints
            .Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val recurringWork =
            PeriodicWorkRequest.Builder(
                HeadlinesWorker::class.java,
                refreshWorkerPolling,
                TimeUnit.MINUTES
            ).setConstraints(constraints).build()
        // The fixed unique name keeps at most one periodic refresh job, and the policy decides
        // whether an existing one survives.
        WorkManagerImpl.getInstance(context)
            .enqueueUniquePeriodicWork("headlinesWidgetRefresh", policy, recurringWork)
    }
}
